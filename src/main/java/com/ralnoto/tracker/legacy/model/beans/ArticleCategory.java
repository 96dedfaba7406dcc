/*
 * Data record for an article category with name, count, theme key, creator, timestamps, sharing,
 * subject and links. Each field sits behind a getter and setter. compareTo orders categories by
 * name without regard to case and places nameless ones first.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

public class ArticleCategory implements Comparable<ArticleCategory> {

/**
 * Primitive int, so an unset count reads 0.
 */
private int count;
private Creator creator;
private String expirationTime;
private String id;
private String kind;
private List<Link> links;
private String modificationTime;
private String name;
private String originId;
private Sharing sharing;
private Subject subject;
private String themeKey;
private boolean valid;

public int getCount() {
return count;
}

public void setCount(int count) {
this.count = count;
}

public Creator getCreator() {
return creator;
}

public void setCreator(Creator creator) {
this.creator = creator;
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

public List<Link> getLinks() {
return links;
}

public void setLinks(List<Link> links) {
this.links = links;
}

public String getModificationTime() {
return modificationTime;
}

public void setModificationTime(String modificationTime) {
this.modificationTime = modificationTime;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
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

public String getThemeKey() {
return themeKey;
}

public void setThemeKey(String themeKey) {
this.themeKey = themeKey;
}

public boolean isValid() {
return valid;
}

public void setValid(boolean valid) {
this.valid = valid;
}

@Override
public int compareTo(@Nullable ArticleCategory category) {
// A null argument returns 0 here rather than throwing.
if (category == null) {
return 0;
}

// Two nameless categories tie.
if (getName() == null && category.getName() == null) {
return 0;
}

// A nameless category sorts before a named one and returns -1; the mirrored case returns 1.
if (getName() == null) {
return -1;
} else if (category.getName() == null) {
return 1;
}

// Case is ignored, so "apple" and "Apple" tie and "apple" sorts before "Banana".
return getName().compareToIgnoreCase(category.getName());
}
}
