/*
 * Holds one posted nutrition record as read-only values: an id, a kind, links, time strings,
 * thirty-six q-prefixed answers, sharing settings, a subject and a validity flag. There are no
 * public setters. Values are filled by the nested Builder, which writes straight into the private
 * fields of one instance, or by any reflective mapper that sets fields directly. Every field is a
 * reference type, so an unset value reads back as null rather than zero or false.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class PostNutritionResult {

    /**
     * All time-like values here are kept as raw strings, so parsing and time-zone handling fall to
     * the code that reads them, and an unset value is null.
     */
    private String expirationTime;
    private String id;
    private String kind;
    /**
     * Starts as null, not as an empty list, so callers must null-check before iterating when no
     * links were supplied.
     */
    private List<Link> links = null;
    private String modificationTime;
    /**
     * q01 and q13 are the only Boolean answers; every q field from q02 to q12 and from q14 to q36
     * is a Double.
     */
    private Boolean q01;
    /**
     * Boxed Double, so an answer that was never set stays null; unboxing it into a double throws
     * NullPointerException.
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
    private Boolean q13;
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
    /**
     * Held by reference, so one Sharing object passed to several builders is shared by all of the
     * results they build.
     */
    private Sharing sharing;
    /**
     * Held by reference like sharing; it is null when the builder's subject() was never called.
     */
    private Subject subject;
    private String time;
    /**
     * Boolean rather than boolean, so it has three states: true, false and unset (null).
     */
    private Boolean valid;


    /**
     * @return The expirationTime
     */
    public String getExpirationTime() {
        return expirationTime;
    }


    /**
     * @return The id
     */
    public String getId() {
        return id;
    }


    /**
     * @return The kind
     */
    public String getKind() {
        return kind;
    }


    /**
     * @return The links
     */
    public List<Link> getLinks() {
        // Returns the stored list itself, so changes a caller makes to it also show up in this
        // result.
        return links;
    }


    /**
     * @return The modificationTime
     */
    public String getModificationTime() {
        return modificationTime;
    }


    /**
     * @return The q01
     */
    public Boolean getQ01() {
        // May return null; code such as if (result.getQ01()) throws NullPointerException when the
        // answer was never set.
        return q01;
    }


    /**
     * @return The q02
     */
    public Double getQ02() {
        return q02;
    }


    /**
     * @return The q03
     */
    public Double getQ03() {
        return q03;
    }


    /**
     * @return The q04
     */
    public Double getQ04() {
        return q04;
    }


    /**
     * @return The q05
     */
    public Double getQ05() {
        return q05;
    }


    /**
     * @return The q06
     */
    public Double getQ06() {
        return q06;
    }


    /**
     * @return The q07
     */
    public Double getQ07() {
        return q07;
    }


    /**
     * @return The q08
     */
    public Double getQ08() {
        return q08;
    }


    /**
     * @return The q09
     */
    public Double getQ09() {
        return q09;
    }


    /**
     * @return The q10
     */
    public Double getQ10() {
        return q10;
    }


    /**
     * @return The q11
     */
    public Double getQ11() {
        return q11;
    }


    /**
     * @return The q12
     */
    public Double getQ12() {
        return q12;
    }


    /**
     * @return The q13
     */
    public Boolean getQ13() {
        return q13;
    }


    /**
     * @return The q14
     */
    public Double getQ14() {
        return q14;
    }


    /**
     * @return The q15
     */
    public Double getQ15() {
        return q15;
    }


    /**
     * @return The q16
     */
    public Double getQ16() {
        return q16;
    }


    /**
     * @return The q17
     */
    public Double getQ17() {
        return q17;
    }


    /**
     * @return The q18
     */
    public Double getQ18() {
        return q18;
    }


    /**
     * @return The q19
     */
    public Double getQ19() {
        return q19;
    }


    /**
     * @return The q20
     */
    public Double getQ20() {
        return q20;
    }


    /**
     * @return The q21
     */
    public Double getQ21() {
        return q21;
    }


    /**
     * @return The q22
     */
    public Double getQ22() {
        return q22;
    }


    /**
     * @return The q23
     */
    public Double getQ23() {
        return q23;
    }


    /**
     * @return The q24
     */
    public Double getQ24() {
        return q24;
    }


    /**
     * @return The q25
     */
    public Double getQ25() {
        return q25;
    }


    /**
     * @return The q26
     */
    public Double getQ26() {
        return q26;
    }


    /**
     * @return The q27
     */
    public Double getQ27() {
        return q27;
    }


    /**
     * @return The q28
     */
    public Double getQ28() {
        return q28;
    }


    /**
     * @return The q29
     */
    public Double getQ29() {
        return q29;
    }


    /**
     * @return The q30
     */
    public Double getQ30() {
        return q30;
    }


    /**
     * @return The q31
     */
    public Double getQ31() {
        return q31;
    }


    /**
     * @return The q32
     */
    public Double getQ32() {
        return q32;
    }


    /**
     * @return The q33
     */
    public Double getQ33() {
        return q33;
    }


    /**
     * @return The q34
     */
    public Double getQ34() {
        return q34;
    }


    /**
     * @return The q35
     */
    public Double getQ35() {
        return q35;
    }


    /**
     * @return The q36
     */
    public Double getQ36() {
        return q36;
    }


    /**
     * @return The sharing
     */
    public Sharing getSharing() {
        return sharing;
    }


    /**
     * @return The subject
     */
    public Subject getSubject() {
        return subject;
    }


    /**
     * @return The time
     */
    public String getTime() {
        return time;
    }


    /**
     * @return The valid
     */
    public Boolean getValid() {
        return valid;
    }

    /**
     * Chained setter calls fill one PostNutritionResult; for example, new
     * Builder().id(x).q02(1.5).build() yields an instance whose other fields are all null.
     */
    public static class Builder {
        /**
         * Created once per builder, not once per build() call.
         */
        private PostNutritionResult toBuild = new PostNutritionResult();

        /**
         * Returns the same instance on every call, so setters called after build() still change
         * the object already handed out; use a new Builder for each result.
         */
        public PostNutritionResult build() {
            return toBuild;
        }

        /**
         * Each setter assigns its argument as given, null included, so passing null clears an
         * earlier value and the last call for a field wins.
         */
        public Builder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public Builder id(String id) {
            toBuild.id = id;
            return this;
        }

        public Builder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        /**
         * Stores the caller's list without copying it, so later changes to that list are visible
         * through getLinks().
         */
        public Builder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public Builder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        /**
         * Takes a Boolean to match the field; q13 is the only other Boolean setter.
         */
        public Builder q01(Boolean q01) {
            toBuild.q01 = q01;
            return this;
        }

        /**
         * Takes a boxed Double, so an int literal does not compile here: write q02(2.0), not
         * q02(2).
         */
        public Builder q02(Double q02) {
            toBuild.q02 = q02;
            return this;
        }

        public Builder q03(Double q03) {
            toBuild.q03 = q03;
            return this;
        }

        public Builder q04(Double q04) {
            toBuild.q04 = q04;
            return this;
        }

        public Builder q05(Double q05) {
            toBuild.q05 = q05;
            return this;
        }

        public Builder q06(Double q06) {
            toBuild.q06 = q06;
            return this;
        }

        public Builder q07(Double q07) {
            toBuild.q07 = q07;
            return this;
        }

        public Builder q08(Double q08) {
            toBuild.q08 = q08;
            return this;
        }

        public Builder q09(Double q09) {
            toBuild.q09 = q09;
            return this;
        }

        public Builder q10(Double q10) {
            toBuild.q10 = q10;
            return this;
        }

        public Builder q11(Double q11) {
            toBuild.q11 = q11;
            return this;
        }

        public Builder q12(Double q12) {
            toBuild.q12 = q12;
            return this;
        }

        /**
         * One of the two Boolean setters; passing a Double here does not compile.
         */
        public Builder q13(Boolean q13) {
            toBuild.q13 = q13;
            return this;
        }

        public Builder q14(Double q14) {
            toBuild.q14 = q14;
            return this;
        }

        public Builder q15(Double q15) {
            toBuild.q15 = q15;
            return this;
        }

        public Builder q16(Double q16) {
            toBuild.q16 = q16;
            return this;
        }

        public Builder q17(Double q17) {
            toBuild.q17 = q17;
            return this;
        }

        public Builder q18(Double q18) {
            toBuild.q18 = q18;
            return this;
        }

        public Builder q19(Double q19) {
            toBuild.q19 = q19;
            return this;
        }

        public Builder q20(Double q20) {
            toBuild.q20 = q20;
            return this;
        }

        public Builder q21(Double q21) {
            toBuild.q21 = q21;
            return this;
        }

        public Builder q22(Double q22) {
            toBuild.q22 = q22;
            return this;
        }

        public Builder q23(Double q23) {
            toBuild.q23 = q23;
            return this;
        }

        public Builder q24(Double q24) {
            toBuild.q24 = q24;
            return this;
        }

        public Builder q25(Double q25) {
            toBuild.q25 = q25;
            return this;
        }

        public Builder q26(Double q26) {
            toBuild.q26 = q26;
            return this;
        }

        public Builder q27(Double q27) {
            toBuild.q27 = q27;
            return this;
        }

        public Builder q28(Double q28) {
            toBuild.q28 = q28;
            return this;
        }

        public Builder q29(Double q29) {
            toBuild.q29 = q29;
            return this;
        }

        public Builder q30(Double q30) {
            toBuild.q30 = q30;
            return this;
        }

        public Builder q31(Double q31) {
            toBuild.q31 = q31;
            return this;
        }

        public Builder q32(Double q32) {
            toBuild.q32 = q32;
            return this;
        }

        public Builder q33(Double q33) {
            toBuild.q33 = q33;
            return this;
        }

        public Builder q34(Double q34) {
            toBuild.q34 = q34;
            return this;
        }

        public Builder q35(Double q35) {
            toBuild.q35 = q35;
            return this;
        }

        public Builder q36(Double q36) {
            toBuild.q36 = q36;
            return this;
        }

        /**
         * Keeps the passed Sharing by reference, so changing it later through its setters also
         * changes this result.
         */
        public Builder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public Builder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }

        /**
         * Sets the three-state validity flag; passing null leaves it unset.
         */
        public Builder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }

}
