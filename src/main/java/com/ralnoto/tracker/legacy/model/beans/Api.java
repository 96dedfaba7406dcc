/*
 * Holds an API version number, assigned through the nested ApiBuilder because Api itself has no
 * setter.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Api {

private Integer version;

public Integer getVersion() {
return version;
}


public static class ApiBuilder {
private Api toBuild = new Api();

public Api build() { return toBuild; }

public ApiBuilder version(Integer version) {
toBuild.version = version;
return this;
}

}

}
