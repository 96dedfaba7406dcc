/*
 * Key and numeric response pair, settable either through the setters or through the nested
 * Builder, which writes the same fields. The response is a boxed Double, so it stays null until it
 * is set.
 */
package com.ralnoto.tracker.legacy.model.request;

public class NumericMessageInput {
    private String key;
    private Double response;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Double getResponse() {
        return response;
    }

    public void setResponse(Double response) {
        this.response = response;
    }

    /**
     * One instance is created per builder and returned by every build call, so a builder yields a
     * single shared object.
     */
    public static class Builder{
        private NumericMessageInput toBuild;

        public Builder() {
            this.toBuild = new NumericMessageInput();
        }

        public Builder key(String key) {
            toBuild.key = key;
            return this;
        }

        public Builder response(Double response) {
            toBuild.response = response;
            return this;
        }

        public NumericMessageInput build() {
            return toBuild;
        }


    }
}
