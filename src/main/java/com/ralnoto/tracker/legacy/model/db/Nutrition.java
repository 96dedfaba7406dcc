/*
 * Stores one set of questionnaire answers as database columns, next to the time, expiration,
 * validity, self-link and sync fields. Values go in only through Builder, either with one setter
 * per question or with q(), which finds the field named by a question id such as "Q05" by
 * reflection. The Questions enum gives the questions' order, their ids and the range allowed for
 * each numeric answer. Nothing in this class checks an answer against that range.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * ActiveAndroid table for the nutrition questionnaire answers q01 to q36 (q01 and q13 yes/no, the
 * others numbers), as fetched from the server or entered on the nutrition screen. A locally entered
 * answer is stored unsynced under the self link of its answer entry and uploaded by NutritionSync.
 */
@Table(name = "Nutrition", id = "_id")
public class Nutrition extends SyncedModel {
    /**
     * Yes/no answer; a wrapper Boolean, so an unanswered question is stored and read back as null
     * rather than false.
     */
    @Column(name = "Q01")
    private Boolean q01;

    /**
     * Numeric answers are Double wrappers; null means no answer, which stays distinct from an
     * answer of 0.
     */
    @Column(name = "Q02")
    private Double q02;

    @Column(name = "Q03")
    private Double q03;

    @Column(name = "Q04")
    private Double q04;

    @Column(name = "Q05")
    private Double q05;

    @Column(name = "Q06")
    private Double q06;

    @Column(name = "Q07")
    private Double q07;

    @Column(name = "Q08")
    private Double q08;

    @Column(name = "Q09")
    private Double q09;

    @Column(name = "Q10")
    private Double q10;

    @Column(name = "Q11")
    private Double q11;

    @Column(name = "Q12")
    private Double q12;

    /**
     * The second yes/no question in the set. It takes a Boolean in Builder.q13 and in q(); passing
     * a Double through q("Q13", ...) fails at Field.set.
     */
    @Column(name = "Q13")
    private Boolean q13;

    @Column(name = "Q14")
    private Double q14;

    @Column(name = "Q15")
    private Double q15;

    @Column(name = "Q16")
    private Double q16;

    @Column(name = "Q17")
    private Double q17;

    @Column(name = "Q18")
    private Double q18;

    @Column(name = "Q19")
    private Double q19;

    @Column(name = "Q20")
    private Double q20;

    @Column(name = "Q21")
    private Double q21;

    @Column(name = "Q22")
    private Double q22;

    @Column(name = "Q23")
    private Double q23;

    @Column(name = "Q24")
    private Double q24;

    @Column(name = "Q25")
    private Double q25;

    @Column(name = "Q26")
    private Double q26;

    @Column(name = "Q27")
    private Double q27;

    @Column(name = "Q28")
    private Double q28;

    @Column(name = "Q29")
    private Double q29;

    @Column(name = "Q30")
    private Double q30;

    @Column(name = "Q31")
    private Double q31;

    @Column(name = "Q32")
    private Double q32;

    @Column(name = "Q33")
    private Double q33;

    @Column(name = "Q34")
    private Double q34;

    @Column(name = "Q35")
    private Double q35;

    @Column(name = "Q36")
    private Double q36;

    /**
     * The COL_* names are unqualified and not imported, so they are inherited from SyncedModel's
     * type hierarchy; every table built that way shares these column names.
     */
    @Column(name = COL_TIME)
    private String time;

    @Column(name = COL_EXPIRATION_TIME)
    private String expirationTime;

    @Column(name = COL_MODIFICATION_TIME)
    private String modificationTime;

    @Column(name = COL_VALID)
    private Boolean valid;

    @Column(name = COL_SELF_HREF)
    private String self;

    /**
     * Primitive, so a record built without calling Builder.synced starts as false, that is, as not
     * yet uploaded.
     */
    @Column(name = COL_SYNCED)
    private boolean synced;

    /**
     * Getters hand back the stored wrapper as is; callers must handle null for any question left
     * unanswered.
     */
    public Boolean getQ01() {
        return q01;
    }

    public Double getQ02() {
        return q02;
    }

    public Double getQ03() {
        return q03;
    }

    public Double getQ04() {
        return q04;
    }

    public Double getQ05() {
        return q05;
    }

    public Double getQ06() {
        return q06;
    }

    public Double getQ07() {
        return q07;
    }

    public Double getQ08() {
        return q08;
    }

    public Double getQ09() {
        return q09;
    }

    public Double getQ10() {
        return q10;
    }

    public Double getQ11() {
        return q11;
    }

    public Double getQ12() {
        return q12;
    }

    public Boolean getQ13() {
        return q13;
    }

    public Double getQ14() {
        return q14;
    }

    public Double getQ15() {
        return q15;
    }

    public Double getQ16() {
        return q16;
    }

    public Double getQ17() {
        return q17;
    }

    public Double getQ18() {
        return q18;
    }

    public Double getQ19() {
        return q19;
    }

    public Double getQ20() {
        return q20;
    }

    public Double getQ21() {
        return q21;
    }

    public Double getQ22() {
        return q22;
    }

    public Double getQ23() {
        return q23;
    }

    public Double getQ24() {
        return q24;
    }

    public Double getQ25() {
        return q25;
    }

    public Double getQ26() {
        return q26;
    }

    public Double getQ27() {
        return q27;
    }

    public Double getQ28() {
        return q28;
    }

    public Double getQ29() {
        return q29;
    }

    public Double getQ30() {
        return q30;
    }

    public Double getQ31() {
        return q31;
    }

    public Double getQ32() {
        return q32;
    }

    public Double getQ33() {
        return q33;
    }

    public Double getQ34() {
        return q34;
    }

    public Double getQ35() {
        return q35;
    }

    public Double getQ36() {
        return q36;
    }

    public String getTime() {
        return time;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    /**
     * Wrapper Boolean: null when the record never had a validity set, distinct from false.
     */
    public Boolean getValid() {
        return valid;
    }

    /**
     * The self link of the answer entry this record belongs to; the upload goes there.
     */
    public String self() {
        return self;
    }

    public boolean isSynced() {
        return synced;
    }

    /**
     * The return type is narrowed to Nutrition, so the call can be chained on a Nutrition without
     * a cast.
     */
    @Override
    public Nutrition setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * The questions of the questionnaire, in order; Q15 to Q36 are the frequency questions. The id
     * is the question's key in the answer data ("Q01"), the limit the range of a numeric answer
     * (NO_LIMIT for a yes/no question, no upper bound when second is null).
     */
    public enum Questions {
        /**
         * Declaration order is the questionnaire order; values() and getQuestionByName walk the
         * constants in this order.
         */
        Q01(Limits.NO_LIMIT),
        Q02(Limits.NUMBER_LIMIT),
        Q03(Limits.NUMBER_LIMIT),
        Q04(Limits.NUMBER_LIMIT),
        Q05(Limits.NUMBER_LIMIT),
        Q06(Limits.NUMBER_LIMIT),
        Q07(Limits.NUMBER_LIMIT),
        Q08(Limits.NUMBER_LIMIT),
        Q09(Limits.NUMBER_LIMIT),
        Q10(Limits.NUMBER_LIMIT),
        Q11(Limits.NUMBER_LIMIT),
        Q12(Limits.NUMBER_LIMIT),
        Q13(Limits.NO_LIMIT),
        Q14(Limits.NUMBER_LIMIT),
        Q15(Limits.FREQUENCY_LIMIT),
        Q16(Limits.FREQUENCY_LIMIT),
        Q17(Limits.FREQUENCY_LIMIT),
        Q18(Limits.FREQUENCY_LIMIT),
        Q19(Limits.FREQUENCY_LIMIT),
        Q20(Limits.FREQUENCY_LIMIT),
        Q21(Limits.FREQUENCY_LIMIT),
        Q22(Limits.FREQUENCY_LIMIT),
        Q23(Limits.FREQUENCY_LIMIT),
        Q24(Limits.FREQUENCY_LIMIT),
        Q25(Limits.FREQUENCY_LIMIT),
        Q26(Limits.FREQUENCY_LIMIT),
        Q27(Limits.FREQUENCY_LIMIT),
        Q28(Limits.FREQUENCY_LIMIT),
        Q29(Limits.FREQUENCY_LIMIT),
        Q30(Limits.FREQUENCY_LIMIT),
        Q31(Limits.FREQUENCY_LIMIT),
        Q32(Limits.FREQUENCY_LIMIT),
        Q33(Limits.FREQUENCY_LIMIT),
        Q34(Limits.FREQUENCY_LIMIT),
        Q35(Limits.FREQUENCY_LIMIT),
        Q36(Limits.FREQUENCY_LIMIT);

        /**
         * Limit of the yes/no questions; compared by reference, so only this instance means "no limit".
         */
        public static final Pair<Integer, Integer> NO_LIMIT = Limits.NO_LIMIT;

        /**
         * One of the three shared Limits instances; the constants never copy a pair, so NO_LIMIT
         * questions can be told apart by reference.
         */
        private final Pair<Integer, Integer> limit;

        /**
         * Constant arguments come from the nested Limits holder, not from fields of this enum.
         * Enum constants are created before the enum's other static fields, so a limit declared on
         * Questions itself would not yet exist here.
         */
        Questions(Pair<Integer, Integer> limit) {
            this.limit = limit;
        }

        /**
         * The id is the constant's own name, so Q05.getId() gives "Q05", the same text q()
         * lowercases to reach the field q05.
         */
        public String getId() {
            return name();
        }

        public Pair<Integer, Integer> getLimit() {
            return limit;
        }

        /**
         * The question whose id is name, or null for an unknown name.
         */
        @Nullable
        public static Questions getQuestionByName(@Nullable String name) {
            // Linear scan over all 36 constants; the match is exact and case-sensitive, so "q05"
            // finds nothing.
            for (Questions question : values()) {
                if (question.getId().equals(name)) {
                    return question;
                }
            }
            // Also reached for a null name, because getId().equals(null) is false for every
            // constant.
            return null;
        }

        /**
         * Holder class: its fields are set when Limits is first touched, during the first
         * constant's construction, so every constant receives a non-null pair.
         */
        private static final class Limits {
            /**
             * Both ends are null. Pair equality compares members, so only reference comparison
             * separates this from another (null, null) pair; NUMBER_LIMIT, being (0, null),
             * differs in any case.
             */
            static final Pair<Integer, Integer> NO_LIMIT = new Pair<>(null, null);
            /** The five answer levels of a frequency question (never .. always). */
            static final Pair<Integer, Integer> FREQUENCY_LIMIT = new Pair<>(1, 5);
            /** A count from zero with no upper bound. */
            static final Pair<Integer, Integer> NUMBER_LIMIT = new Pair<>(0, null);
        }
    }

    /**
     * Each Builder wraps exactly one Nutrition; build() returns that same instance, so setters
     * called after build() still change the returned record.
     */
    public static class Builder {
        private final Nutrition toBuild = new Nutrition();

        public Nutrition build() {
            return toBuild;
        }

        public Builder q01(Boolean q01) {
            toBuild.q01 = q01;
            return this;
        }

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
         * Sets the answer of the question with the given id ("Q05"); throws for an unknown id or
         * an answer of the wrong kind.
         */
        public Builder q(@NonNull String id, Object answer) throws Exception {
            // The id is lowercased with Locale.ROOT so the field name is the same on every device
            // locale: "Q05" becomes "q05". The lookup covers every declared field, not only the
            // answers, so "TIME" would reach the time field; an unknown name throws
            // NoSuchFieldException.
            Field field = Nutrition.class.getDeclaredField(id.toLowerCase(Locale.ROOT));
            // The fields are private, and reflective access outside normal field syntax needs this
            // flag even from inside the class.
            field.setAccessible(true);
            // Field.set performs no conversion between wrapper types: an Integer or a Boolean
            // given for a Double question throws IllegalArgumentException, while null is accepted
            // and clears the answer.
            field.set(toBuild, answer);
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }

        public Builder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public Builder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public Builder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        public Builder self(String self) {
            toBuild.self = self;
            return this;
        }

        /**
         * Only this setter marks a built record as already uploaded; leaving it out keeps the
         * default false.
         */
        public Builder synced(boolean synced) {
            toBuild.synced = synced;
            return this;
        }
    }
}
