/*
 * Carries the lab values, time and source of a bloodwork entry as a request body. The class has no
 * setters, so values come either through the nested builder or through fromDbBloodwork. That
 * method reads them from a stored database record and feeds them through the same builder, and any
 * field not given stays null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.db.DBBloodwork;

public class BloodworkRequest {

    /**
     * Boxed types let an omitted value stay null; cre and gfr are Integer, the other lab values
     * Double.
     */
    private Double a1c;
    private Double adi;
    private Double alb;
    private Double apoA;
    private Double apoB;
    private Double cbg;
    private Integer cre;
    private Double crp;
    private Double cys;
    private Double fbg;
    private Double fib;
    private Integer gfr;
    private Double hdl;
    private Double ldl;
	private String source;
    private Double tgl;
    private String time;
    private Double tsc;

	/**
	 * Chains one builder call per value read from the database record, so each value it reads
	 * passes through unchanged, nulls included, with no unit or range checks. A null record throws
	 * a NullPointerException at the first getter call. For example, a record with hdl 1.2 and ldl
	 * null gives a request whose getHdl returns 1.2 and getLdl returns null.
	 */
	public static BloodworkRequest fromDbBloodwork(DBBloodwork dbBloodwork) {
		return new BloodworkRequestBuilder().time(dbBloodwork.getTime())
				.fbg(dbBloodwork.getFbg())
				.hdl(dbBloodwork.getHdl())
				.ldl(dbBloodwork.getLdl())
				.tgl(dbBloodwork.getTgl())
				.tsc(dbBloodwork.getTsc())
				.crp(dbBloodwork.getCrp())
				.cre(dbBloodwork.getCre())
				.a1c(dbBloodwork.getA1c())
				.apoA(dbBloodwork.getApoA())
				.apoB(dbBloodwork.getApoB())
				.adi(dbBloodwork.getAdi())
				.fib(dbBloodwork.getFib())
				.alb(dbBloodwork.getAlb())
				.gfr(dbBloodwork.getGfr())
				.cys(dbBloodwork.getCys())
				.source(dbBloodwork.getSource())
				.build();
	}

	/**
	 * Returns null when the value was not set, so unboxing needs a check first.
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

    public Double getLdl() {
        return ldl;
    }

	public String getSource() {
		return source;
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

    /**
     * Every method writes into the one instance created in the constructor and returns this. The
     * order of calls does not matter, and a later call on the same field overrides an earlier one.
     */
    public static class BloodworkRequestBuilder {
        private BloodworkRequest toBuild;

        public BloodworkRequestBuilder() {
            toBuild = new BloodworkRequest();
        }

        public BloodworkRequestBuilder a1c(Double a1c) {
            toBuild.a1c = a1c;
            return this;
        }

        public BloodworkRequestBuilder adi(Double adi) {
            toBuild.adi = adi;
            return this;
        }

        public BloodworkRequestBuilder alb(Double alb) {
            toBuild.alb = alb;
            return this;
        }

        public BloodworkRequestBuilder apoA(Double apoA) {
            toBuild.apoA = apoA;
            return this;
        }

        public BloodworkRequestBuilder apoB(Double apoB) {
            toBuild.apoB = apoB;
            return this;
        }

        /**
         * Hands back the held instance rather than a copy, so further calls on this builder change
         * that same request.
         */
        public BloodworkRequest build() {
            return toBuild;
        }

        public BloodworkRequestBuilder cbg(Double cbg) {
            toBuild.cbg = cbg;
            return this;
        }

        /**
         * Takes Integer, unlike most lab values, so fractional values cannot be stored here.
         */
        public BloodworkRequestBuilder cre(Integer cre) {
            toBuild.cre = cre;
            return this;
        }

        public BloodworkRequestBuilder crp(Double crp) {
            toBuild.crp = crp;
            return this;
        }

        public BloodworkRequestBuilder cys(Double cys) {
            toBuild.cys = cys;
            return this;
        }

        public BloodworkRequestBuilder fbg(Double fbg) {
            toBuild.fbg = fbg;
            return this;
        }

        public BloodworkRequestBuilder fib(Double fib) {
            toBuild.fib = fib;
            return this;
        }

        public BloodworkRequestBuilder gfr(Integer gfr) {
            toBuild.gfr = gfr;
            return this;
        }

        public BloodworkRequestBuilder hdl(Double hdl) {
            toBuild.hdl = hdl;
            return this;
        }

        public BloodworkRequestBuilder ldl(Double ldl) {
            toBuild.ldl = ldl;
            return this;
        }

		public BloodworkRequestBuilder source(String source) {
			toBuild.source = source;
			return this;
		}

        public BloodworkRequestBuilder tgl(Double tgl) {
            toBuild.tgl = tgl;
            return this;
        }

        public BloodworkRequestBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public BloodworkRequestBuilder tsc(Double tsc) {
            toBuild.tsc = tsc;
            return this;
        }
    }
}
