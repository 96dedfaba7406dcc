package com.ralnoto.tracker.legacy.model.beans;

/**
 * Nutrition questionnaire answers q01 to q36 plus a time; q01 and q13 are Boolean and all others
 * are Double. The field names must match what the request expects.
 */
public class PostNutritionRequest {
    /**
     * Boolean, unlike most of the other answers.
     */
    private Boolean q01;
    /**
     * Answers q02 to q12 are Double; null means not given.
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
     * Boolean, like q01; the answers after it go back to Double.
     */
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
     * Time of the answers, kept as a string; its format is not checked here.
     */
    private String time;

    /**
     * Boxed return; null when q01 was never set.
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

    /**
     * Boolean getter; code that unboxes it without a null check fails when q13 is unset.
     */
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

    /**
     * Only way to set the fields, since this class has no setters.
     */
    public static class Builder {
        /**
         * Setters write into this one instance; reusing the builder changes objects it has already
         * built.
         */
        private PostNutritionRequest toBuild = new PostNutritionRequest();


        /**
         * See {@link PostNutritionRequest#getQ01() q01}.
         *
         * @param q01 See {@link PostNutritionRequest#getQ01() q01}.
         * @return This object for method chaining.
         */
        public Builder q01(Boolean q01) {
            // Takes a Boolean; passing a number here does not compile.
            toBuild.q01 = q01;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ02() q02}.
         *
         * @param q02 See {@link PostNutritionRequest#getQ02() q02}.
         * @return This object for method chaining.
         */
        public Builder q02(Double q02) {
            // Boxed, so null can be passed to leave the answer unset.
            toBuild.q02 = q02;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ03() q03}.
         *
         * @param q03 See {@link PostNutritionRequest#getQ03() q03}.
         * @return This object for method chaining.
         */
        public Builder q03(Double q03) {
            toBuild.q03 = q03;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ04() q04}.
         *
         * @param q04 See {@link PostNutritionRequest#getQ04() q04}.
         * @return This object for method chaining.
         */
        public Builder q04(Double q04) {
            toBuild.q04 = q04;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ05() q05}.
         *
         * @param q05 See {@link PostNutritionRequest#getQ05() q05}.
         * @return This object for method chaining.
         */
        public Builder q05(Double q05) {
            toBuild.q05 = q05;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ06() q06}.
         *
         * @param q06 See {@link PostNutritionRequest#getQ06() q06}.
         * @return This object for method chaining.
         */
        public Builder q06(Double q06) {
            toBuild.q06 = q06;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ07() q07}.
         *
         * @param q07 See {@link PostNutritionRequest#getQ07() q07}.
         * @return This object for method chaining.
         */
        public Builder q07(Double q07) {
            toBuild.q07 = q07;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ08() q08}.
         *
         * @param q08 See {@link PostNutritionRequest#getQ08() q08}.
         * @return This object for method chaining.
         */
        public Builder q08(Double q08) {
            toBuild.q08 = q08;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ09() q09}.
         *
         * @param q09 See {@link PostNutritionRequest#getQ09() q09}.
         * @return This object for method chaining.
         */
        public Builder q09(Double q09) {
            toBuild.q09 = q09;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ10() q10}.
         *
         * @param q10 See {@link PostNutritionRequest#getQ10() q10}.
         * @return This object for method chaining.
         */
        public Builder q10(Double q10) {
            toBuild.q10 = q10;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ11() q11}.
         *
         * @param q11 See {@link PostNutritionRequest#getQ11() q11}.
         * @return This object for method chaining.
         */
        public Builder q11(Double q11) {
            toBuild.q11 = q11;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ12() q12}.
         *
         * @param q12 See {@link PostNutritionRequest#getQ12() q12}.
         * @return This object for method chaining.
         */
        public Builder q12(Double q12) {
            toBuild.q12 = q12;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ13() q13}.
         *
         * @param q13 See {@link PostNutritionRequest#getQ13() q13}.
         * @return This object for method chaining.
         */
        public Builder q13(Boolean q13) {
            // Takes a Boolean, like q01; the other answers take Double.
            toBuild.q13 = q13;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ14() q14}.
         *
         * @param q14 See {@link PostNutritionRequest#getQ14() q14}.
         * @return This object for method chaining.
         */
        public Builder q14(Double q14) {
            toBuild.q14 = q14;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ15() q15}.
         *
         * @param q15 See {@link PostNutritionRequest#getQ15() q15}.
         * @return This object for method chaining.
         */
        public Builder q15(Double q15) {
            toBuild.q15 = q15;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ16() q16}.
         *
         * @param q16 See {@link PostNutritionRequest#getQ16() q16}.
         * @return This object for method chaining.
         */
        public Builder q16(Double q16) {
            toBuild.q16 = q16;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ17() q17}.
         *
         * @param q17 See {@link PostNutritionRequest#getQ17() q17}.
         * @return This object for method chaining.
         */
        public Builder q17(Double q17) {
            toBuild.q17 = q17;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ18() q18}.
         *
         * @param q18 See {@link PostNutritionRequest#getQ18() q18}.
         * @return This object for method chaining.
         */
        public Builder q18(Double q18) {
            toBuild.q18 = q18;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ19() q19}.
         *
         * @param q19 See {@link PostNutritionRequest#getQ19() q19}.
         * @return This object for method chaining.
         */
        public Builder q19(Double q19) {
            toBuild.q19 = q19;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ20() q20}.
         *
         * @param q20 See {@link PostNutritionRequest#getQ20() q20}.
         * @return This object for method chaining.
         */
        public Builder q20(Double q20) {
            toBuild.q20 = q20;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ21() q21}.
         *
         * @param q21 See {@link PostNutritionRequest#getQ21() q21}.
         * @return This object for method chaining.
         */
        public Builder q21(Double q21) {
            toBuild.q21 = q21;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ22() q22}.
         *
         * @param q22 See {@link PostNutritionRequest#getQ22() q22}.
         * @return This object for method chaining.
         */
        public Builder q22(Double q22) {
            toBuild.q22 = q22;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ23() q23}.
         *
         * @param q23 See {@link PostNutritionRequest#getQ23() q23}.
         * @return This object for method chaining.
         */
        public Builder q23(Double q23) {
            toBuild.q23 = q23;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ24() q24}.
         *
         * @param q24 See {@link PostNutritionRequest#getQ24() q24}.
         * @return This object for method chaining.
         */
        public Builder q24(Double q24) {
            toBuild.q24 = q24;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ25() q25}.
         *
         * @param q25 See {@link PostNutritionRequest#getQ25() q25}.
         * @return This object for method chaining.
         */
        public Builder q25(Double q25) {
            toBuild.q25 = q25;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ26() q26}.
         *
         * @param q26 See {@link PostNutritionRequest#getQ26() q26}.
         * @return This object for method chaining.
         */
        public Builder q26(Double q26) {
            toBuild.q26 = q26;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ27() q27}.
         *
         * @param q27 See {@link PostNutritionRequest#getQ27() q27}.
         * @return This object for method chaining.
         */
        public Builder q27(Double q27) {
            toBuild.q27 = q27;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ28() q28}.
         *
         * @param q28 See {@link PostNutritionRequest#getQ28() q28}.
         * @return This object for method chaining.
         */
        public Builder q28(Double q28) {
            toBuild.q28 = q28;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ29() q29}.
         *
         * @param q29 See {@link PostNutritionRequest#getQ29() q29}.
         * @return This object for method chaining.
         */
        public Builder q29(Double q29) {
            toBuild.q29 = q29;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ30() q30}.
         *
         * @param q30 See {@link PostNutritionRequest#getQ30() q30}.
         * @return This object for method chaining.
         */
        public Builder q30(Double q30) {
            toBuild.q30 = q30;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ31() q31}.
         *
         * @param q31 See {@link PostNutritionRequest#getQ31() q31}.
         * @return This object for method chaining.
         */
        public Builder q31(Double q31) {
            toBuild.q31 = q31;
            return this;
        }


        /**
         * See {@link PostNutritionRequest#getQ32() q32}.
         *
         * @param q32 See {@link PostNutritionRequest#getQ32() q32}.
         * @return This object for method chaining.
         */
        public Builder q32(Double q32) {
            toBuild.q32 = q32;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ33() q33}.
         *
         * @param q33 See {@link PostNutritionRequest#getQ33() q33}.
         * @return This object for method chaining.
         */
        public Builder q33(Double q33) {
            toBuild.q33 = q33;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ34() q34}.
         *
         * @param q34 See {@link PostNutritionRequest#getQ34() q34}.
         * @return This object for method chaining.
         */
        public Builder q34(Double q34) {
            toBuild.q34 = q34;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ35() q35}.
         *
         * @param q35 See {@link PostNutritionRequest#getQ35() q35}.
         * @return This object for method chaining.
         */
        public Builder q35(Double q35) {
            toBuild.q35 = q35;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getQ36() q36}.
         *
         * @param q36 See {@link PostNutritionRequest#getQ36() q36}.
         * @return This object for method chaining.
         */
        public Builder q36(Double q36) {
            toBuild.q36 = q36;
            return this;
        }

        /**
         * See {@link PostNutritionRequest#getTime() time}.
         *
         * @param time See {@link PostNutritionRequest#getTime() time}.
         * @return This object for method chaining.
         */
        public Builder time(String time) {
            // No format check is done on the time string.
            toBuild.time = time;
            return this;
        }

        /**
         * Call this method to build an instance of {@link PostNutritionRequest nutrition request object}.
         *
         * @return {@link PostNutritionRequest nutrition request object} with delivered fields.
         */
        public PostNutritionRequest build() {
            // Returns the same instance each time, not a copy.
            return toBuild;
        }
    }

}
