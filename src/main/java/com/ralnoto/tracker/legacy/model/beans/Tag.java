/*
 * Models a tag whose package-private fields Parceler reads and writes directly through
 * Tag$$Parcelable, with a nested Entity and a Builder. Getters cover every field, but only sharing
 * has a setter, so new tags are assembled with Builder. creator alone is private and is reached
 * through InjectionUtil when parcelled.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Tag {

	public static String INVITE = "invite";
	public static String JURY = "jury";
	public static String LIKE_VALUE = "like";
	public static String REACTION = "reaction";
	public static String SOCIAL = "social";

	Client client;
	int count;
	/**
	 * Private, unlike the other fields, so the parcel code needs InjectionUtil to read and set it.
	 */
	private Creator creator;
	Entity entity;
	String expirationTime;
	String id;
	String kind;
	List<Link> links;
	String modificationTime;
	String radioset;
	Sharing sharing;
	Subject subject;
	Boolean valid;
	String value;

	public Client getClient() {
		return client;
	}

	public int getCount() {
		return count;
	}


	public Creator getCreator() {
		return creator;
	}

	public Entity getEntity() {
		return entity;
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

	public String getRadioset() {
		return radioset;
	}

	public Sharing getSharing() {
		return sharing;
	}

	public Subject getSubject() {
		return subject;
	}

	public Boolean getValid() {
		return valid;
	}

	public String getValue() {
		return value;
	}

	public void setSharing(Sharing sharing) {
		this.sharing = sharing;
	}

	/**
	 * Parcelled separately by Tag$Entity$$Parcelable; links has a getter but no setter here.
	 */
	@Parcel
	public static class Entity {
		String id;
		String kind;
		List<Link> links;

		public String getId() {
			return id;
		}

		public String getKind() {
			return kind;
		}

		public List<Link> getLinks() {
			return links;
		}

		/**
		 * Setters return this so calls can be chained, for example new
		 * Entity().setId(a).setKind(b).
		 */
		public Entity setId(String id) {
			this.id = id;
			return this;
		}

		public Entity setKind(String kind) {
			this.kind = kind;
			return this;
		}
	}

	/**
	 * Fills a single Tag created with the builder. build returns that same instance every call, so
	 * setters used after build still change the returned Tag.
	 */
	public static class Builder {
		Tag toBuild = new Tag();

		public Tag build() {
			return toBuild;
		}

		public Builder entity(Entity entity) {
			toBuild.entity = entity;
			return this;
		}

		public Builder links(List<Link> links) {
			toBuild.links = links;
			return this;
		}

		public Builder radioset(String radioset) {
			toBuild.radioset = radioset;
			return this;
		}

		/**
		 * Takes a primitive that is boxed on assignment, so a Tag built through this method never
		 * has a null valid.
		 */
		public Builder valid(boolean valid) {
			toBuild.valid = valid;
			return this;
		}

		public Builder value(String value) {
			toBuild.value = value;
			return this;
		}

		/**
		 * Replaces any earlier entity with a new one whose links stay null.
		 */
		public Builder entity(String id, String kind) {
			Entity entity = new Entity();
			entity.id = id;
			entity.kind = kind;
			toBuild.entity = entity;
			return this;
		}
	}
}
