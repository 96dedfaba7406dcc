/*
 * Gson-mapped record of one aggregate entry: identity and kind, timestamps held as raw strings, an
 * overall score with its uncertainty, plausibility, component and subscore breakdowns, plus
 * sharing, subject and links. Every field has a plain getter, a setter, and a with- method that
 * sets it and returns this, so an instance can be filled by Gson or by chained calls. No value is
 * parsed or checked here, and date and value stay strings for callers to interpret.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AggregatesData {

@SerializedName("collection")
private String collection;

/**
 * Breakdown into body, feelings and lifestyle Score parts; null when the key is absent.
 */
@SerializedName("components")
private AggregateComponents components;

/**
 * Kept as the raw JSON string; no date parsing happens in this class.
 */
@SerializedName("date")
private String date;

@SerializedName("expirationTime")
private String expirationTime;

@SerializedName("id")
private String id;

@SerializedName("kind")
private String kind;

/**
 * Starts as an empty list, so getLinks returns non-null when the JSON omits links; a null passed
 * to setLinks or withLinks replaces it.
 */
@SerializedName("links")
private List<Link> links = new ArrayList<>();

@SerializedName("modificationTime")
private String modificationTime;

@SerializedName("plausibility")
private Plausibility plausibility;

/**
 * Uses the same Score type as uncertainty, components and subscores, so one Score mapping serves
 * every score-like key.
 */
@SerializedName("score")
private Score score;

@SerializedName("selector")
private String selector;

@SerializedName("sharing")
private Sharing sharing;

@SerializedName("subject")
private Subject subject;

/**
 * Finer split into movement, nutrition, obesity, sleep, smoking and stress Scores.
 */
@SerializedName("subscores")
private AggregatesSubScores subscores;

@SerializedName("uncertainty")
private Score uncertainty;

/**
 * Boxed Boolean, so a missing key reads as null rather than false, and callers unboxing getValid
 * must handle null.
 */
@SerializedName("valid")
private Boolean valid;

/**
 * Held as a string; any numeric meaning must be parsed by the caller.
 */
@SerializedName("value")
private String value;

public String getCollection() {
return collection;
}

public AggregateComponents getComponents() {
return components;
}

public String getDate() {
return date;
}

public String getExpirationTime() {
return expirationTime;
}

public String getId() {
return id;
}

public String getKind() {
return kind;
}

public List<Link> getLinks() {
return links;
}

public String getModificationTime() {
return modificationTime;
}

public Plausibility getPlausibility() {
return plausibility;
}

public Score getScore() {
return score;
}

public String getSelector() {
return selector;
}

public Sharing getSharing() {
return sharing;
}

public Subject getSubject() {
return subject;
}

public AggregatesSubScores getSubscores() {
return subscores;
}

public Score getUncertainty() {
return uncertainty;
}

public Boolean getValid() {
return valid;
}

public String getValue() {
return value;
}

public void setCollection(String collection) {
this.collection = collection;
}

public void setComponents(AggregateComponents components) {
this.components = components;
}

public void setDate(String date) {
this.date = date;
}

public void setExpirationTime(String expirationTime) {
this.expirationTime = expirationTime;
}

public void setId(String id) {
this.id = id;
}

public void setKind(String kind) {
this.kind = kind;
}

/**
 * Stores the given list itself, so later changes made by the caller show through getLinks.
 */
public void setLinks(List<Link> links) {
this.links = links;
}

public void setModificationTime(String modificationTime) {
this.modificationTime = modificationTime;
}

public void setPlausibility(Plausibility plausibility) {
this.plausibility = plausibility;
}

public void setScore(Score score) {
this.score = score;
}

public void setSelector(String selector) {
this.selector = selector;
}

public void setSharing(Sharing sharing) {
this.sharing = sharing;
}

public void setSubject(Subject subject) {
this.subject = subject;
}

public void setSubscores(AggregatesSubScores subscores) {
this.subscores = subscores;
}

public void setUncertainty(Score uncertainty) {
this.uncertainty = uncertainty;
}

public void setValid(Boolean valid) {
this.valid = valid;
}

public void setValue(String value) {
this.value = value;
}

/**
 * The with- methods mirror the setters but return this; for example, new
 * AggregatesData().withId(x).withValid(true) builds a record in one expression.
 */
public AggregatesData withCollection(String collection) {
this.collection = collection;
return this;
}

public AggregatesData withComponents(AggregateComponents components) {
this.components = components;
return this;
}

public AggregatesData withDate(String date) {
this.date = date;
return this;
}

public AggregatesData withExpirationTime(String expirationTime) {
this.expirationTime = expirationTime;
return this;
}

public AggregatesData withId(String id) {
this.id = id;
return this;
}

public AggregatesData withKind(String kind) {
this.kind = kind;
return this;
}

public AggregatesData withLinks(List<Link> links) {
this.links = links;
return this;
}

public AggregatesData withModificationTime(String modificationTime) {
this.modificationTime = modificationTime;
return this;
}

public AggregatesData withPlausibility(Plausibility plausibility) {
this.plausibility = plausibility;
return this;
}

public AggregatesData withScore(Score score) {
this.score = score;
return this;
}

public AggregatesData withSelector(String selector) {
this.selector = selector;
return this;
}

public AggregatesData withSharing(Sharing sharing) {
this.sharing = sharing;
return this;
}

public AggregatesData withSubject(Subject subject) {
this.subject = subject;
return this;
}

public AggregatesData withSubscores(AggregatesSubScores subscores) {
this.subscores = subscores;
return this;
}

public AggregatesData withUncertainty(Score uncertainty) {
this.uncertainty = uncertainty;
return this;
}

public AggregatesData withValid(Boolean valid) {
this.valid = valid;
return this;
}

public AggregatesData withValue(String value) {
this.value = value;
return this;
}

}
