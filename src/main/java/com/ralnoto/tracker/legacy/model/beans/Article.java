/*
 * Plain data record for an article: its text parts, categories, creator, timestamps kept as
 * strings, origin and data-source identifiers, sharing, subject and links. Every field has a
 * getter and a setter. Values pass through unchanged, with no checks or conversions.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

public class Article {

private String articleUri;
private String author;
private String body;
/**
 * Explicitly null rather than an empty list, so getCategories returns null until a list is set.
 */
private List<ArticleCategory> categories = null;
/**
 * Creation date held as a raw string; nothing here parses or validates its format.
 */
private String creationDate;
private Creator creator;
private String datasource;
private String expirationTime;
private String id;
private String kind;
private String lead;
/**
 * Left at the null default, so getLinks returns null until a list is assigned.
 */
private List<Link> links;
private String modificationTime;
private String originId;
private Sharing sharing;
private Subject subject;
private String title;
private String titleImageUri;
/**
 * Primitive boolean, so an unset value reads false, unlike the boxed Boolean in AggregatesData,
 * which can be null.
 */
private boolean valid;

public String getArticleUri() {
return articleUri;
}

public void setArticleUri(String articleUri) {
this.articleUri = articleUri;
}

public String getAuthor() {
return author;
}

public void setAuthor(String author) {
this.author = author;
}

public String getBody() {
return body;
}

public void setBody(String body) {
this.body = body;
}

public List<ArticleCategory> getCategories() {
return categories;
}

/**
 * Keeps the caller's list itself, so later changes to it show through getCategories.
 */
public void setCategories(List<ArticleCategory> categories) {
this.categories = categories;
}

public String getCreationDate() {
return creationDate;
}

public void setCreationDate(String creationDate) {
this.creationDate = creationDate;
}

public Creator getCreator() {
return creator;
}

public void setCreator(Creator creator) {
this.creator = creator;
}

public String getDatasource() {
return datasource;
}

public void setDatasource(String datasource) {
this.datasource = datasource;
}

public String getExpirationTime() {
return expirationTime;
}

public void setExpirationTime(String expirationTime) {
this.expirationTime = expirationTime;
}

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public String getKind() {
return kind;
}

public void setKind(String kind) {
this.kind = kind;
}

public String getLead() {
return lead;
}

public void setLead(String lead) {
this.lead = lead;
}

public List<Link> getLinks() {
return links;
}

/**
 * Keeps the list reference as given, so a null argument makes getLinks return null again.
 */
public void setLinks(List<Link> links) {
this.links = links;
}

public String getModificationTime() {
return modificationTime;
}

public void setModificationTime(String modificationTime) {
this.modificationTime = modificationTime;
}

public String getOriginId() {
return originId;
}

public void setOriginId(String originId) {
this.originId = originId;
}

public Sharing getSharing() {
return sharing;
}

public void setSharing(Sharing sharing) {
this.sharing = sharing;
}

public Subject getSubject() {
return subject;
}

public void setSubject(Subject subject) {
this.subject = subject;
}

public String getTitle() {
return title;
}

public void setTitle(String title) {
this.title = title;
}

public String getTitleImageUri() {
return titleImageUri;
}

public void setTitleImageUri(String titleImageUri) {
this.titleImageUri = titleImageUri;
}

public boolean isValid() {
return valid;
}

public void setValid(boolean valid) {
this.valid = valid;
}

}
