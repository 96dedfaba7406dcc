/*
 * Holds one nutrition record: identifying and timing strings, links, sharing and subject, plus
 * thirty-six answer fields named q01 to q36. There are no setters, so apart from reflection-based
 * filling, the nested Builder is the only way shown to set values, and every getter returns
 * exactly what was stored, null included. q01 and q13 are Boolean and every other q field is
 * Double, so each Builder method and getter uses the boxed type of its own field.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class NutritionDatum {
    /**
     * Stored as an unparsed string; nothing here checks its format or compares it with time.
     */
    private String expirationTime;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    /**
     * One of the two Boolean answer fields; null means no answer was stored, as distinct from
     * false.
     */
    private Boolean q01;
    /**
     * From here to q12 every field is a boxed Double, so a missing value stays null and calling
     * doubleValue on the getter result throws.
     */
    private Double q02;
    private Double q03;
    private Double q04;
    private Double q05;
    private Double q06;
    private Double q07;
    private Double q08;
    private Double q09;
    private Double q10;
    private Double q11;
    private Double q12;
    /**
     * The second Boolean answer field; like q01 it is passed through with no default.
     */
    private Boolean q13;
    /**
     * From here to q36 the fields are again boxed Doubles with no range checks.
     */
    private Double q14;
    private Double q15;
    private Double q16;
    private Double q17;
    private Double q18;
    private Double q19;
    private Double q20;
    private Double q21;
    private Double q22;
    private Double q23;
    private Double q24;
    private Double q25;
    private Double q26;
    private Double q27;
    private Double q28;
    private Double q29;
    private Double q30;
    private Double q31;
    private Double q32;
    private Double q33;
    private Double q34;
    private Double q35;
    private Double q36;
    private Sharing sharing;
    private Subject subject;
    private String time;
    /**
     * Kept as a boxed Boolean with no default, unlike the notification record, so getValid may
     * return null.
     */
    private Boolean valid;

    public String getExpirationTime() {
        return this.expirationTime;
    }

    public String getId() {
        return this.id;
    }

    public String getKind() {
        return this.kind;
    }

    public List<Link> getLinks() {
        return this.links;
    }

    public String getModificationTime() {
        return this.modificationTime;
    }

    /**
     * Returns null when no value was given; callers must check before unboxing.
     */
    public Boolean getQ01() {
        return this.q01;
    }

    /**
     * Each Double getter from here on returns the stored box as is: no rounding and no default.
     */
    public Double getQ02() {
        return this.q02;
    }

    public Double getQ03() {
        return this.q03;
    }

    public Double getQ04() {
        return this.q04;
    }

    public Double getQ05() {
        return this.q05;
    }

    public Double getQ06() {
        return this.q06;
    }

    public Double getQ07() {
        return this.q07;
    }

    public Double getQ08() {
        return this.q08;
    }

    public Double getQ09() {
        return this.q09;
    }

    public Double getQ10() {
        return this.q10;
    }

    public Double getQ11() {
        return this.q11;
    }

    public Double getQ12() {
        return this.q12;
    }

    /**
     * Boolean like getQ01, and also null when unset.
     */
    public Boolean getQ13() {
        return this.q13;
    }

    public Double getQ14() {
        return this.q14;
    }

    public Double getQ15() {
        return this.q15;
    }

    public Double getQ16() {
        return this.q16;
    }

    public Double getQ17() {
        return this.q17;
    }

    public Double getQ18() {
        return this.q18;
    }

    public Double getQ19() {
        return this.q19;
    }

    public Double getQ20() {
        return this.q20;
    }

    public Double getQ21() {
        return this.q21;
    }

    public Double getQ22() {
        return this.q22;
    }

    public Double getQ23() {
        return this.q23;
    }

    public Double getQ24() {
        return this.q24;
    }

    public Double getQ25() {
        return this.q25;
    }

    public Double getQ26() {
        return this.q26;
    }

    public Double getQ27() {
        return this.q27;
    }

    public Double getQ28() {
        return this.q28;
    }

    public Double getQ29() {
        return this.q29;
    }

    public Double getQ30() {
        return this.q30;
    }

    public Double getQ31() {
        return this.q31;
    }

    public Double getQ32() {
        return this.q32;
    }

    public Double getQ33() {
        return this.q33;
    }

    public Double getQ34() {
        return this.q34;
    }

    public Double getQ35() {
        return this.q35;
    }

    public Double getQ36() {
        return this.q36;
    }

    public Sharing getSharing() {
        return this.sharing;
    }

    public Subject getSubject() {
        return this.subject;
    }

    public String getTime() {
        return this.time;
    }

    /**
     * Returns the raw value, so null, true and false all reach the caller.
     */
    public Boolean getValid() {
        return this.valid;
    }

    /**
     * Fills one instance made when the Builder is created; fields left alone stay null.
     */
    public static class Builder {
        private NutritionDatum toBuild = new NutritionDatum();

        /**
         * Returns the same object on every call, so a later builder call changes an instance
         * already returned.
         */
        public NutritionDatum build() {
            return this.toBuild;
        }

        public Builder expirationTime(String str) {
            this.toBuild.expirationTime = str;
            return this;
        }

        public Builder id(String str) {
            this.toBuild.id = str;
            return this;
        }

        public Builder kind(String str) {
            this.toBuild.kind = str;
            return this;
        }

        /**
         * Stores the caller's list reference; changes the caller makes to that list afterwards
         * show through getLinks.
         */
        public Builder links(List<Link> list) {
            this.toBuild.links = list;
            return this;
        }

        public Builder modificationTime(String str) {
            this.toBuild.modificationTime = str;
            return this;
        }

        /**
         * Takes a Boolean, matching the field's type; q13 is the only other Boolean setter.
         */
        public Builder q01(Boolean bool) {
            this.toBuild.q01 = bool;
            return this;
        }

        /**
         * Every Double setter from here to q36 assigns directly, so null clears a value set
         * earlier on this builder.
         */
        public Builder q02(Double value) {
            this.toBuild.q02 = value;
            return this;
        }

        public Builder q03(Double value) {
            this.toBuild.q03 = value;
            return this;
        }

        public Builder q04(Double value) {
            this.toBuild.q04 = value;
            return this;
        }

        public Builder q05(Double value) {
            this.toBuild.q05 = value;
            return this;
        }

        public Builder q06(Double value) {
            this.toBuild.q06 = value;
            return this;
        }

        public Builder q07(Double value) {
            this.toBuild.q07 = value;
            return this;
        }

        public Builder q08(Double value) {
            this.toBuild.q08 = value;
            return this;
        }

        public Builder q09(Double value) {
            this.toBuild.q09 = value;
            return this;
        }

        public Builder q10(Double value) {
            this.toBuild.q10 = value;
            return this;
        }

        public Builder q11(Double value) {
            this.toBuild.q11 = value;
            return this;
        }

        public Builder q12(Double value) {
            this.toBuild.q12 = value;
            return this;
        }

        /**
         * Like q01 it takes a Boolean and stores null as given.
         */
        public Builder q13(Boolean bool) {
            this.toBuild.q13 = bool;
            return this;
        }

        public Builder q14(Double value) {
            this.toBuild.q14 = value;
            return this;
        }

        public Builder q15(Double value) {
            this.toBuild.q15 = value;
            return this;
        }

        public Builder q16(Double value) {
            this.toBuild.q16 = value;
            return this;
        }

        public Builder q17(Double value) {
            this.toBuild.q17 = value;
            return this;
        }

        public Builder q18(Double value) {
            this.toBuild.q18 = value;
            return this;
        }

        public Builder q19(Double value) {
            this.toBuild.q19 = value;
            return this;
        }

        public Builder q20(Double value) {
            this.toBuild.q20 = value;
            return this;
        }

        public Builder q21(Double value) {
            this.toBuild.q21 = value;
            return this;
        }

        public Builder q22(Double value) {
            this.toBuild.q22 = value;
            return this;
        }

        public Builder q23(Double value) {
            this.toBuild.q23 = value;
            return this;
        }

        public Builder q24(Double value) {
            this.toBuild.q24 = value;
            return this;
        }

        public Builder q25(Double value) {
            this.toBuild.q25 = value;
            return this;
        }

        public Builder q26(Double value) {
            this.toBuild.q26 = value;
            return this;
        }

        public Builder q27(Double value) {
            this.toBuild.q27 = value;
            return this;
        }

        public Builder q28(Double value) {
            this.toBuild.q28 = value;
            return this;
        }

        public Builder q29(Double value) {
            this.toBuild.q29 = value;
            return this;
        }

        public Builder q30(Double value) {
            this.toBuild.q30 = value;
            return this;
        }

        public Builder q31(Double value) {
            this.toBuild.q31 = value;
            return this;
        }

        public Builder q32(Double value) {
            this.toBuild.q32 = value;
            return this;
        }

        public Builder q33(Double value) {
            this.toBuild.q33 = value;
            return this;
        }

        public Builder q34(Double value) {
            this.toBuild.q34 = value;
            return this;
        }

        public Builder q35(Double value) {
            this.toBuild.q35 = value;
            return this;
        }

        public Builder q36(Double value) {
            this.toBuild.q36 = value;
            return this;
        }

        public Builder sharing(Sharing sharing) {
            this.toBuild.sharing = sharing;
            return this;
        }

        public Builder subject(Subject subject) {
            this.toBuild.subject = subject;
            return this;
        }

        public Builder time(String str) {
            this.toBuild.time = str;
            return this;
        }

        /**
         * Takes a boxed Boolean, so a built record can keep valid as null.
         */
        public Builder valid(Boolean bool) {
            this.toBuild.valid = bool;
            return this;
        }
    }
}
