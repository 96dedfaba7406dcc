/*
 * Maps one blood test record onto the local "Bloodwork" table through ActiveAndroid column
 * annotations, keeping the lab values together with sync, deletion, ownership and validity flags.
 * fromBloodworkDatum is the way in from the network bean: it feeds each value through the nested
 * DatumBuilder, resolves the self link and derives the deletable flag from the record's creator.
 * After construction, getters expose every field. Setters change the flags, the source, the
 * modification time, the self link and fbg.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.NonNull;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import app.net.links.LinkUtils;

@Table(name = "Bloodwork", id = "_id")
public class DBBloodwork extends BaseFenveriaModel {
    /**
     * Resolved once, when the class loads, by handing a fresh instance to the base class, so the
     * table name is available as a constant.
     */
    public static final String NAME = BaseFenveriaModel.getTableName(new DBBloodwork());

    /**
     * These constants are the same strings the annotations use. Changing one renames the stored
     * column rather than just the Java constant.
     */
    public static final String COLUMN_MODIFICATION_TIME = "ModificationTime";
    public static final String COLUMN_EXPIRATION_TIME = "ExpirationTime";
    public static final String COLUMN_DELETED = "Deleted";

    public static final String COLUMN_TIME = "Time";
    public static final String COLUMN_SYNCED = "Synced";
    public static final String COLUMN_DELETABLE = "Deletable";
    public static final String COLUMN_SOURCE = "Source";
    public static final String COLUMN_VALID = "Valid";

    public static final String COLUMN_A1C = "A1c";
    public static final String COLUMN_ADI = "Adi";
    public static final String COLUMN_ALB = "Alb";
    public static final String COLUMN_APO_A = "ApoA";
    public static final String COLUMN_APO_B = "ApoB";
    public static final String COLUMN_CRE = "Cre";
    public static final String COLUMN_CRP = "Crp";
    public static final String COLUMN_CYS = "Cys";
    public static final String COLUMN_FBG = "Fbg";
    public static final String COLUMN_FIB = "Fib";
    public static final String COLUMN_GFR = "Gfr";
    public static final String COLUMN_HDL = "Hdl";
    public static final String COLUMN_LDL = "Ldl";
    public static final String COLUMN_TGL = "Tgl";
    public static final String COLUMN_TSC = "Tsc";

    @Column(name = COLUMN_MODIFICATION_TIME)
    private String modificationTime;

    /**
     * The self link has no constant and is stored under the literal column name SelfHref.
     */
    @Column(name = "SelfHref")
    private String selfLink;

    @Column(name = COLUMN_EXPIRATION_TIME)
    private String expirationTime;

    /**
     * Primitive flag that starts false; fromBloodworkDatum never sets it, so converted records
     * start undeleted.
     */
    @Column(name = COLUMN_DELETED)
    private boolean deleted;

    /**
     * Unique with IGNORE on conflict, so SQLite silently drops an insert whose Time matches a
     * stored row: the first record for a timestamp stays and a later one with new values is not
     * written by insert. Rows with a null Time never clash, because SQLite treats nulls as
     * distinct under UNIQUE.
     */
    @Column(name = COLUMN_TIME, onUniqueConflict = Column.ConflictAction.IGNORE, unique = true)
    private String time;

    /**
     * Starts false and fromBloodworkDatum does not set it, so each converted record begins
     * unsynced until setSynced(true) is called.
     */
    @Column(name = COLUMN_SYNCED)
    private boolean synced;

    @Column(name = COLUMN_DELETABLE)
    private boolean deletable;

    @Column(name = COLUMN_SOURCE)
    private String source;

    @Column(name = COLUMN_VALID)
    private boolean valid;

    /**
     * Lab values are boxed, so an absent measurement is stored as NULL rather than 0.
     */
    @Column(name = COLUMN_A1C)
    private Double a1c;

    @Column(name = COLUMN_ADI)
    private Double adi;

    @Column(name = COLUMN_ALB)
    private Double alb;

    @Column(name = COLUMN_APO_A)
    private Double apoA;

    @Column(name = COLUMN_APO_B)
    private Double apoB;

    /**
     * cre and gfr are the two Integer values; the other lab values are Double.
     */
    @Column(name = COLUMN_CRE)
    private Integer cre;

    @Column(name = COLUMN_CRP)
    private Double crp;

    @Column(name = COLUMN_CYS)
    private Double cys;

    @Column(name = COLUMN_FBG)
    private Double fbg;

    @Column(name = COLUMN_FIB)
    private Double fib;

    @Column(name = COLUMN_GFR)
    private Integer gfr;

    @Column(name = COLUMN_HDL)
    private Double hdl;

    @Column(name = COLUMN_LDL)
    private Double ldl;

    @Column(name = COLUMN_TGL)
    private Double tgl;

    @Column(name = COLUMN_TSC)
    private Double tsc;

    /**
     * Copies each lab value and timestamp from the bean unchanged and takes the href of the link
     * whose relation is "self". Marks the record deletable only when OwnershipUtils does not
     * report its creator as external, with null passed as the second argument. deleted and synced
     * keep their false defaults. The bean must be non-null.
     */
    public static DBBloodwork fromBloodworkDatum(@NonNull BloodworkDatum bloodworkDatum) {

        return new DatumBuilder()
                .a1c(bloodworkDatum.getA1c())
                .adi(bloodworkDatum.getAdi())
                .alb(bloodworkDatum.getAlb())
                .apoA(bloodworkDatum.getApoA())
                .apoB(bloodworkDatum.getApoB())
                .cre(bloodworkDatum.getCre())
                .crp(bloodworkDatum.getCrp())
                .cys(bloodworkDatum.getCys())
                .expirationTime(bloodworkDatum.getExpirationTime())
                .fbg(bloodworkDatum.getFbg())
                .fib(bloodworkDatum.getFib())
                .gfr(bloodworkDatum.getGfr())
                .hdl(bloodworkDatum.getHdl())
                .ldl(bloodworkDatum.getLdl())
                .modificationTime(bloodworkDatum.getModificationTime())
                .tgl(bloodworkDatum.getTgl())
                .time(bloodworkDatum.getTime())
                .tsc(bloodworkDatum.getTsc())
                .valid(bloodworkDatum.getValid())
                .selfLink(LinkUtils.findHref(bloodworkDatum.getLinks(), "self"))
                .source(bloodworkDatum.getSource())
                .deletable(!OwnershipUtils.isExternalCreator(bloodworkDatum.getCreator(), null))
                .build();
    }

    /**
     * Value getters return null for any reading the source record lacked, so callers have to check
     * before unboxing.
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

    public Integer getCre() {
        return cre;
    }

    public Double getCrp() {
        return crp;
    }

    public Double getCys() {
        return cys;
    }

    public boolean getDeletable() {
        return deletable;
    }

    public boolean getDeleted() {
        return deleted;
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

    public Double getLdl() {
        return ldl;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getSelfLink() {
        return selfLink;
    }

    public String getSource() {
        return source;
    }

    public boolean getSynced() {
        return synced;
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

    public boolean getValid() {
        return valid;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * fbg is the one lab value with a setter, so it is the only reading that can change after the
     * builder has run.
     */
    public void setFbg(Double fbg) {
        this.fbg = fbg;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setSelfLink(String selfLink) {
        this.selfLink = selfLink;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Fills the single DBBloodwork created in its constructor. Because the builder is nested, each
     * method writes a private field directly and returns the builder for chaining.
     */
    public static class DatumBuilder {
        private DBBloodwork toBuild;

        public DatumBuilder() {
            toBuild = new DBBloodwork();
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
         * Returns the same instance the builder has been filling, with no copy and no checks.
         * Setter calls after build, or a second build, therefore change the object already handed
         * out. Fields never set stay null or false, including time, which then escapes the unique
         * check.
         */
        public DBBloodwork build() {
            return toBuild;
        }

        public DatumBuilder cre(Integer cre) {
            toBuild.cre = cre;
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
         * Defaults to false if never called; fromBloodworkDatum always calls it.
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

        public DatumBuilder ldl(Double ldl) {
            toBuild.ldl = ldl;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder selfLink(String selfLink) {
            toBuild.selfLink = selfLink;
            return this;
        }

        public DatumBuilder source(String source) {
            toBuild.source = source;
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

        public DatumBuilder valid(boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
