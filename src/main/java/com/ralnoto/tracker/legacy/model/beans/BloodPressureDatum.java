/*
 * Holds one blood pressure reading with its systolic and diastolic values, time, source and
 * ownership data. Most fields are set only through the nested builder, while client, creator,
 * deletable and source also have setters, so they can be changed on an existing instance. The
 * modification-time getter is the one member carrying the item annotation.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import app.item.reflect.ItemModificationTime;

public class BloodPressureDatum {

    private Client client;
    private Creator creator;
	/**
	 * Primitive, unlike valid, so an unset value reads false rather than null.
	 */
	private boolean deletable;
    /**
     * Boxed, so a missing reading stays null; unboxing it into an int throws a
     * NullPointerException.
     */
    private Integer diastolic;
    private String expirationTime;
    private String id;
    private String kind;
    /**
     * Null unless the builder sets it; the list is kept by reference.
     */
    private List<Link> links = null;
    private String modificationTime;
    private Sharing sharing;
	private String source;
    private Subject subject;
    private Integer systolic;
    private String time;
    private Boolean valid;

    public Client getClient() {
        return client;
    }

    public Creator getCreator() {
        return creator;
    }

	public boolean getDeletable() {
		return deletable;
	}

    public Integer getDiastolic() {
        return diastolic;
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

	/**
	 * The annotation sits on the getter, not the field, so renaming or removing this method takes
	 * the marker with it.
	 */
	@ItemModificationTime
    public String getModificationTime() {
        return modificationTime;
    }

    public Sharing getSharing() {
        return sharing;
    }

	public String getSource() {
		return source;
	}

    public Subject getSubject() {
        return subject;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }

	/**
	 * These four setters are the only way to change fields through the object itself; every other
	 * field can be written only through the builder.
	 */
	public void setClient(Client client) {
		this.client = client;
	}

	public void setCreator(Creator creator) {
		this.creator = creator;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Each call writes straight into the one instance made in the constructor and returns this for
	 * chaining. Build returns that instance rather than a copy, so reusing the builder afterwards
	 * alters objects already built.
	 */
	public static class DatumBuilder {
        private BloodPressureDatum toBuild;

        public DatumBuilder() {
            toBuild = new BloodPressureDatum();
        }

        public BloodPressureDatum build() {
            return toBuild;
        }

        public DatumBuilder client(Client client) {
            toBuild.client = client;
            return this;
        }

        public DatumBuilder creator(Creator creator) {
            toBuild.creator = creator;
            return this;
        }

        public DatumBuilder deletable(boolean deletable) {
            toBuild.deletable = deletable;
            return this;
        }

        public DatumBuilder diastolic(Integer diastolic) {
            toBuild.diastolic = diastolic;
            return this;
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

		public DatumBuilder source(String source) {
			toBuild.source = source;
			return this;
		}

        public DatumBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public DatumBuilder systolic(Integer systolic) {
            toBuild.systolic = systolic;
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
