/*
 * Gson-mapped response pairing a list of AggregatesData entries with a list of Link objects.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Aggregates {

/**
 * Both lists start empty, so the getters return non-null when the JSON omits a key, unless null is
 * set later.
 */
@SerializedName("data")
private List<AggregatesData> data = new ArrayList<>();

@SerializedName("links")
private List<Link> links = new ArrayList<>();

public List<AggregatesData> getData() {
return data;
}

public List<Link> getLinks() {
return links;
}

public void setData(List<AggregatesData> data) {
this.data = data;
}

public void setLinks(List<Link> links) {
this.links = links;
}

public Aggregates withData(List<AggregatesData> data) {
this.data = data;
return this;
}

public Aggregates withLinks(List<Link> links) {
this.links = links;
return this;
}

}
