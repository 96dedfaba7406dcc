package com.ralnoto.tracker.legacy.model.beans;

/**
 * Lifestyle data for a post request; every field is boxed so unset answers stay null instead of
 * zero or false.
 */
public class PostLifestylesRequest {
    private Double alcohol;
    private Double coffee;
    /**
     * Nested type from LifestylesDatum, so both classes share the same custom structure.
     */
    private LifestylesDatum.Custom custom;
    /**
     * Integer level; no range is checked here.
     */
    private Integer exerciseLevel;
    /**
     * Three-state answer: true, false, or null when not given.
     */
    private Boolean smokingEver;
    private Boolean smokingNow;
    private String smokingProduct;
    private Integer smokingQuantity;
    /**
     * Quit and start are kept as strings; no date parsing or ordering check is done here.
     */
    private String smokingQuit;
    private String smokingStart;
    private String time;

    public Double getAlcohol() {
        return alcohol;
    }

    public Double getCoffee() {
        return coffee;
    }

    public LifestylesDatum.Custom getCustom() {
        return custom;
    }

    public Integer getExerciseLevel() {
        return exerciseLevel;
    }

    public Boolean getSmokingEver() {
        return smokingEver;
    }

    public Boolean getSmokingNow() {
        return smokingNow;
    }

    public String getSmokingProduct() {
        return smokingProduct;
    }

    public Integer getSmokingQuantity() {
        return smokingQuantity;
    }

    public String getSmokingQuit() {
        return smokingQuit;
    }

    public String getSmokingStart() {
        return smokingStart;
    }

    public String getTime() {
        return time;
    }

    /**
     * The setters and the builder both write the same fields, so an object made by the builder can
     * still be changed afterwards.
     */
    public void setAlcohol(Double alcohol) {
        this.alcohol = alcohol;
    }

    public void setCoffee(Double coffee) {
        this.coffee = coffee;
    }

    public void setCustom(LifestylesDatum.Custom custom) {
        this.custom = custom;
    }

    public void setExerciseLevel(Integer exerciseLevel) {
        this.exerciseLevel = exerciseLevel;
    }

    public void setSmokingEver(Boolean smokingEver) {
        this.smokingEver = smokingEver;
    }

    public void setSmokingNow(Boolean smokingNow) {
        this.smokingNow = smokingNow;
    }

    public void setSmokingProduct(String smokingProduct) {
        this.smokingProduct = smokingProduct;
    }

    public void setSmokingQuantity(Integer smokingQuantity) {
        this.smokingQuantity = smokingQuantity;
    }

    public void setSmokingQuit(String smokingQuit) {
        this.smokingQuit = smokingQuit;
    }

    public void setSmokingStart(String smokingStart) {
        this.smokingStart = smokingStart;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class PostLifestylesRequestBuilder {
        /**
         * Setters write into this one instance; build returns it directly.
         */
        private PostLifestylesRequest toBuild = new PostLifestylesRequest();


        /**
         * See {@link PostLifestylesRequest#getAlcohol() alcohol}.
         *
         * @param alcohol See {@link PostLifestylesRequest#getAlcohol() alcohol}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder alcohol(Double alcohol) {
            toBuild.alcohol = alcohol;
            return this;
        }

        public PostLifestylesRequest build() {
            // Returns the same instance, not a copy; setters called on the builder later still
            // change it.
            return toBuild;
        }

        /**
         * See {@link PostLifestylesRequest#getCoffee() coffee}.
         *
         * @param coffee See {@link PostLifestylesRequest#getCoffee() coffee}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder coffee(Double coffee) {
            toBuild.coffee = coffee;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getCustom() custom}.
         *
         * @param custom See {@link PostLifestylesRequest#getCustom() custom}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder custom(LifestylesDatum.Custom custom) {
            // Stores the reference given, not a copy.
            toBuild.custom = custom;
            return this;
        }

        /**
         * See {@link PostLifestylesRequest#getExerciseLevel() exercise level}.
         *
         * @param exerciseLevel See {@link PostLifestylesRequest#getExerciseLevel() exercise level}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder exerciseLevel(Integer exerciseLevel) {
            toBuild.exerciseLevel = exerciseLevel;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getSmokingEver() smoking ever}.
         *
         * @param smokingEver See {@link PostLifestylesRequest#getSmokingEver() smoking ever}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder smokingEver(Boolean smokingEver) {
            toBuild.smokingEver = smokingEver;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getSmokingNow() smoking now}.
         *
         * @param smokingNow See {@link PostLifestylesRequest#getSmokingNow() smoking now}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder smokingNow(Boolean smokingNow) {
            toBuild.smokingNow = smokingNow;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getSmokingProduct() smoking product}.
         *
         * @param smokingProduct See {@link PostLifestylesRequest#getSmokingProduct() smoking product}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder smokingProduct(String smokingProduct) {
            toBuild.smokingProduct = smokingProduct;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getSmokingQuantity() smoking quantity}.
         *
         * @param smokingQuantity See {@link PostLifestylesRequest#getSmokingQuantity() smoking quantity}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder smokingQuantity(Integer smokingQuantity) {
            toBuild.smokingQuantity = smokingQuantity;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getSmokingQuit() smoking quit}.
         *
         * @param smokingQuit See {@link PostLifestylesRequest#getSmokingQuit() smoking quit}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder smokingQuit(String smokingQuit) {
            toBuild.smokingQuit = smokingQuit;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getSmokingStart() smoking start}.
         *
         * @param smokingStart See {@link PostLifestylesRequest#getSmokingStart() smoking start}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder smokingStart(String smokingStart) {
            toBuild.smokingStart = smokingStart;
            return this;
        }


        /**
         * See {@link PostLifestylesRequest#getTime() time}.
         *
         * @param time See {@link PostLifestylesRequest#getTime() time}
         * @return This object for method chaining.
         */
        public PostLifestylesRequestBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

    }
}
