/*
 * Holds one bloodwork record: a set of boxed lab values, its time and source, and ownership,
 * sharing and link data. Most fields are written only through the nested builder, while client,
 * creator, deletable and source also have setters for changing an existing record. The
 * modification-time getter carries the item annotation, as in the blood pressure record.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import app.item.reflect.ItemModificationTime;

public class BloodworkDatum {

    private Client client;
    private Creator creator;
	/**
	 * Primitive, so it defaults to false, while valid is boxed and defaults to null.
	 */
	private boolean deletable;
    /**
     * Lab values are boxed so an unmeasured one stays null. Cre and gfr are Integer and the rest
     * are Double, and the builder methods take the same boxed types.
     */
    private Double a1c;
    private Double adi;
    private Double alb;
    private Double apoA;
    private Double apoB;
    private Double cbg;
    /**
     * Integer rather than Double, so a fractional value cannot be stored here.
     */
    private Integer cre;
    private Double crp;
    private Double cys;
    private String expirationTime;
    private Double fbg;
    private Double fib;
    private Integer gfr;
    private Double hdl;
    private String id;
    private String kind;
    private Double ldl;
    /**
     * Null until the builder sets it; the list is kept by reference, so later changes to the
     * caller's list show here.
     */
    private List<Link> links = null;
    private String modificationTime;
    private Sharing sharing;
	private String source;
    private Subject subject;
    private Double tgl;
    private String time;
    private Double tsc;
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

    /**
     * Returns null when the value was not given, so callers that unbox must check first.
     */
    public Double getA1c() {
        return a1c;
    }

    public Double getAdi() {
        return adi;
    }

    public Double getAlb() {
        return alb;
    }

    public Double getApoA() {
        return apoA;
    }

    public Double getApoB() {
        return apoB;
    }

    public Double getCbg() {
        return cbg;
    }

    public Integer getCre() {
        return cre;
    }

    public Double getCrp() {
        return crp;
    }

    public Double getCys() {
        return cys;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public Double getFbg() {
        return fbg;
    }

    public Double getFib() {
        return fib;
    }

    public Integer getGfr() {
        return gfr;
    }

    public Double getHdl() {
        return hdl;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public Double getLdl() {
        return ldl;
    }

    public List<Link> getLinks() {
        return links;
    }

	/**
	 * The annotation is attached to this getter rather than the field, so it moves or disappears
	 * with the method.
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

    public Double getTgl() {
        return tgl;
    }

    public String getTime() {
        return time;
    }

    public Double getTsc() {
        return tsc;
    }

    public Boolean getValid() {
        return valid;
    }

	/**
	 * Only these four fields can be changed through setters on a built record; the rest go through
	 * the builder alone.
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
	 * Holds the one instance created in the constructor. Each method writes a field into it and
	 * returns this, so calls chain in any order, and a second call on the same field replaces the
	 * earlier value.
	 */
	public static class DatumBuilder {
        private BloodworkDatum toBuild;

        public DatumBuilder() {
            toBuild = new BloodworkDatum();
        }

        public DatumBuilder a1c(Double a1c) {
            toBuild.a1c = a1c;
            return this;
        }

        public DatumBuilder adi(Double adi) {
            toBuild.adi = adi;
            return this;
        }

        public DatumBuilder alb(Double alb) {
            toBuild.alb = alb;
            return this;
        }

        public DatumBuilder apoA(Double apoA) {
            toBuild.apoA = apoA;
            return this;
        }

        public DatumBuilder apoB(Double apoB) {
            toBuild.apoB = apoB;
            return this;
        }

        /**
         * Returns the held instance itself, not a copy, so calling methods on this builder after
         * build still changes the returned record, and a second build returns the same object.
         */
        public BloodworkDatum build() {
            return toBuild;
        }

        public DatumBuilder cbg(Double cbg) {
            toBuild.cbg = cbg;
            return this;
        }

        public DatumBuilder client(Client client) {
            toBuild.client = client;
            return this;
        }

        public DatumBuilder cre(Integer cre) {
            toBuild.cre = cre;
            return this;
        }

        public DatumBuilder creator(Creator creator) {
            toBuild.creator = creator;
            return this;
        }

        public DatumBuilder crp(Double crp) {
            toBuild.crp = crp;
            return this;
        }

        public DatumBuilder cys(Double cys) {
            toBuild.cys = cys;
            return this;
        }

        /**
         * Takes a primitive, so once called the value is never null; without the call it stays
         * false.
         */
        public DatumBuilder deletable(boolean deletable) {
            toBuild.deletable = deletable;
            return this;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder fbg(Double fbg) {
            toBuild.fbg = fbg;
            return this;
        }

        public DatumBuilder fib(Double fib) {
            toBuild.fib = fib;
            return this;
        }

        public DatumBuilder gfr(Integer gfr) {
            toBuild.gfr = gfr;
            return this;
        }

        public DatumBuilder hdl(Double hdl) {
            toBuild.hdl = hdl;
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

        public DatumBuilder ldl(Double ldl) {
            toBuild.ldl = ldl;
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

        public DatumBuilder tgl(Double tgl) {
            toBuild.tgl = tgl;
            return this;
        }

        public DatumBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public DatumBuilder tsc(Double tsc) {
            toBuild.tsc = tsc;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }

}
