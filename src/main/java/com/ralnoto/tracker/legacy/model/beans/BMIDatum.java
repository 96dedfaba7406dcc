/*
 * Holds one BMI reading with its identity, timing, sharing and link data. It has getters only, so
 * its fields are filled through the nested builder, which writes the private fields directly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class BMIDatum {

	/**
	 * Boxed here and on valid, so an unset value reads as null, not zero or false.
	 */
	private Double bmi;
	private String expirationTime;
	private String id;
	private String kind;
	/**
	 * Null until links is given to the builder; the list is stored as passed, not copied.
	 */
	private List<Link> links = null;
	private String modificationTime;
	private Sharing sharing;
	private Subject subject;
	private String time;
	private Boolean valid;

	public Double getBmi() {
		return bmi;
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

	public Sharing getSharing() {
		return sharing;
	}

	public Subject getSubject() {
		return subject;
	}

	public String getTime() {
		return time;
	}

	public Boolean getValid() {
		return valid;
	}

	/**
	 * Wraps one instance created up front. Each method writes into it and returns the builder for
	 * chaining, and build hands back that same instance, so a call made after build still changes
	 * the object already returned.
	 */
	public static class DatumBuilder {
		private BMIDatum toBuild;

		public DatumBuilder() {
			toBuild = new BMIDatum();
		}

		public DatumBuilder bmi(Double bmi) {
			toBuild.bmi = bmi;
			return this;
		}

		public BMIDatum build() {
			return toBuild;
		}

		public DatumBuilder expirationTime(String expirationTime) {
			toBuild.expirationTime = expirationTime;
			return this;
		}

		public DatumBuilder id(String id) {
			toBuild.id = id;
			return this;
		}

		public DatumBuilder kind(String kind) {
			toBuild.kind = kind;
			return this;
		}

		public DatumBuilder links(List<Link> links) {
			toBuild.links = links;
			return this;
		}

		public DatumBuilder modificationTime(String modificationTime) {
			toBuild.modificationTime = modificationTime;
			return this;
		}

		public DatumBuilder sharing(Sharing sharing) {
			toBuild.sharing = sharing;
			return this;
		}

		public DatumBuilder subject(Subject subject) {
			toBuild.subject = subject;
			return this;
		}

		public DatumBuilder time(String time) {
			toBuild.time = time;
			return this;
		}

		public DatumBuilder valid(Boolean valid) {
			toBuild.valid = valid;
			return this;
		}
	}

}
