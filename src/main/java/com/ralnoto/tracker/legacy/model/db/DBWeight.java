/*
 * Stores one weight measurement per row of DBWeight through ActiveAndroid annotations, extending
 * BaseFenveriaModel. Time is the unique key, and it can be set only through the nested
 * DatumBuilder, as can mass. Several setters return this, so updates to expiration, fat mass, sync
 * and validity can be chained.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DBWeight", id = "_id")
public class DBWeight extends BaseFenveriaModel {
	
	public final static String COLUMN_MASS = "Mass";
	public final static String COLUMN_FAT_MASS = "FatMass";
	public final static String COLUMN_TIME = "Time";
	public final static String COLUMN_SOURCE = "Source";
	public final static String COLUMN_MODIFICATION_TIME = "ModificationTime";
	public final static String COLUMN_EXPIRATION_TIME = "ExpirationTime";
	public final static String COLUMN_SYNCED = "Synced";
	public final static String COLUMN_VALID = "Valid";
	public final static String COLUMN_DELETABLE = "Deletable";

	
	@Column(name = "Deletable")
	private boolean deletable;
	
	@Column(name = "ExpirationTime")
	private String expirationTime;

	/**
	 * Boxed, so a fresh record holds a null fat mass; setFatMass and the builder take a primitive
	 * double and cannot put null back.
	 */
	@Column(name = "FatMass")
	private Double fatMass;
	
	/**
	 * Primitive, so an unset mass reads and saves as 0.0; it has no setter and is written only by
	 * DatumBuilder.mass.
	 */
	@Column(name = "Mass")
	private double mass;
	
	@Column(name = "ModificationTime")
	private String modificationTime;
	
	@Column(name = "SelfHref")
	private String selfHref; // link to itself

	@Column(name = "Source")
	private String source;
	
	@Column(name = "Synced")
	private boolean synced;
	
	/**
	 * Unique with IGNORE: a second save with the same Time is dropped and the first row stays,
	 * unlike FenveriaId columns elsewhere that use REPLACE.
	 */
	@Column(name = "Time", unique = true, onUniqueConflict = Column.ConflictAction.IGNORE)
	private String time;

	@Column(name = "Valid")
	private boolean valid;

	public boolean getDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	/**
	 * Returns this so calls chain, e.g. w.setValid(true).setSynced(false).
	 */
	public DBWeight setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
		return this;
	}

	public Double getFatMass() {
		return fatMass;
	}

	public DBWeight setFatMass(double fatMass) {
		this.fatMass = fatMass;
		return this;
	}

	public double getMass() {
		return mass;
	}

	public String getModificationTime() {
		return modificationTime;
	}

	/**
	 * The accessors use the name SelfLink for the selfHref field and the SelfHref column.
	 */
	public String getSelfLink() {
		return selfHref;
	}

	public void setSelfLink(String selfLink) {
		this.selfHref = selfLink;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean getSynced() {
		return synced;
	}

	public DBWeight setSynced(boolean synced) {
		this.synced = synced;
		return this;
	}

	/**
	 * There is no setter, so the unique Time value can be given only through DatumBuilder.time.
	 */
	public String getTime() {
		return time;
	}

	public boolean getValid() {
		return valid;
	}

	public DBWeight setValid(boolean valid) {
		this.valid = valid;
		return this;
	}

	/**
	 * Creates its DBWeight in the constructor and writes fields straight into it; build() hands
	 * back that same instance, so later builder calls still change it.
	 */
	public static class DatumBuilder {

		private DBWeight toBuild;

		public DatumBuilder() {
			toBuild = new DBWeight();
		}

		public DatumBuilder deletable(boolean deletable) {
			toBuild.deletable = deletable;
			return this;
		}

		public DatumBuilder expirationTime(String expirationTime) {
			toBuild.expirationTime = expirationTime;
			return this;
		}

		public DatumBuilder fatMass(double fatMass) {
			toBuild.fatMass = fatMass;
			return this;
		}

		public DatumBuilder mass(double massInKg) {
			toBuild.mass = massInKg;
			return this;
		}

		public DatumBuilder modificationTime(String modificationTime) {
			toBuild.modificationTime = modificationTime;
			return this;
		}

		public DatumBuilder self(String self) {
			toBuild.selfHref = self;
			return this;
		}

		public DatumBuilder source(String source) {
			toBuild.source = source;
			return this;
		}

		public DatumBuilder time(String time) {
			toBuild.time = time;
			return this;
		}

		public DatumBuilder valid(boolean valid) {
			toBuild.valid = valid;
			return this;
		}



		public DBWeight build() {
			return toBuild;
		}
	}
}
