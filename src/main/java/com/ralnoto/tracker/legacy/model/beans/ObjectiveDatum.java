/*
 * Holds one objective entry: a key, text, unit, current and target values and a completion time,
 * set through the nested Builder and read through getters.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class ObjectiveDatum {
    /**
     * Kept as an unparsed string; null when no completion time was given.
     */
    private String completedTime;
    private String key;
    /**
     * Boxed Doubles: either one can be null, so any comparison of value with targetValue needs a
     * null check first.
     */
    private Double targetValue;
    private String text;
    private String unit;
    private Double value;

    public String getCompletedTime() {
        return this.completedTime;
    }

    public String getKey() {
        return this.key;
    }

    public Double getTargetValue() {
        return this.targetValue;
    }

    public String getText() {
        return this.text;
    }

    public String getUnit() {
        return this.unit;
    }

    public Double getValue() {
        return this.value;
    }

    /**
     * Each method writes into one instance made when the Builder is created and returns the
     * Builder for chaining.
     */
    public static class Builder {
        private ObjectiveDatum toBuild = new ObjectiveDatum();

        public Builder completedTime(String str) {
            this.toBuild.completedTime = str;
            return this;
        }

        public Builder key(String str) {
            this.toBuild.key = str;
            return this;
        }

        public Builder targetValue(Double targetValue) {
            this.toBuild.targetValue = targetValue;
            return this;
        }

        public Builder text(String str) {
            this.toBuild.text = str;
            return this;
        }

        public Builder unit(String str) {
            this.toBuild.unit = str;
            return this;
        }

        public Builder value(Double value) {
            this.toBuild.value = value;
            return this;
        }
    }
}
