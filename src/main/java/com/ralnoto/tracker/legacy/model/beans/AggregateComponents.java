/*
 * Gson-mapped holder of three Score parts keyed body, feelings and lifestyle, each null when its
 * key is missing; the with- methods set a field and return this for chaining.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class AggregateComponents {

@SerializedName("body")
private Score body = null;

@SerializedName("feelings")
private Score feelings = null;

@SerializedName("lifestyle")
private Score lifestyle = null;

public Score getBody() {
return body;
}

public Score getFeelings() {
return feelings;
}

public Score getLifestyle() {
return lifestyle;
}

public void setBody(Score body) {
this.body = body;
}

public void setFeelings(Score feelings) {
this.feelings = feelings;
}

public void setLifestyle(Score lifestyle) {
this.lifestyle = lifestyle;
}

public AggregateComponents withBody(Score body) {
this.body = body;
return this;
}

public AggregateComponents withFeelings(Score feelings) {
this.feelings = feelings;
return this;
}

public AggregateComponents withLifestyle(Score lifestyle) {
this.lifestyle = lifestyle;
return this;
}

}
