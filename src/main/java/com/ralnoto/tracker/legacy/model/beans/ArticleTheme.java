/*
 * Holds one theme as a mutable bean with a getter and a setter per field. It orders themes by
 * name, ignoring case, so a list of them can be sorted alphabetically.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

public class ArticleTheme implements Comparable<ArticleTheme> {

	private int count;
	private Creator creator;
	private String expirationTime;
	private String id;
	private String key;
	private String kind;
	/**
	 * Starts as null rather than an empty list, so getLinks returns null until setLinks is called;
	 * the setter keeps the caller's own list.
	 */
	private List<Link> links = null;
	private String modificationTime;
	private String name;
	private Sharing sharing;
	private Subject subject;
	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean valid;

	public int getCount() {
		return count;
	}

	public Creator getCreator() {
		return creator;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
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

	public String getName() {
		return name;
	}

	public Sharing getSharing() {
		return sharing;
	}

	public Subject getSubject() {
		return subject;
	}

	public boolean isValid() {
		return valid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCreator(Creator creator) {
		this.creator = creator;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	public void setModificationTime(String modificationTime) {
		this.modificationTime = modificationTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSharing(Sharing sharing) {
		this.sharing = sharing;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Orders by name only, ignoring case. A theme with a null name sorts before one with a name,
	 * and two null names compare equal. Otherwise compareToIgnoreCase decides, so "apple" against
	 * "Banana" gives a negative result and "ITEM" against "item" gives zero.
	 */
	@Override
	public int compareTo(@Nullable ArticleTheme theme) {
		if (theme == null) {
			return 0; // what is better here? Do we know where to stuff an undefined element?
		} else if (this.getName() == null && theme.getName() == null) {
			return 0;
		} else if (this.getName() == null) {
			return -1;
		} else if (theme.getName() == null) {
			return 1;
		} else {
			return this.getName().compareToIgnoreCase(theme.getName());
		}
	}
}
