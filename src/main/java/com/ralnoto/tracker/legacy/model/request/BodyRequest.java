/*
 * Request body with birth date, height, sex, time, waist and source. It has no setters, so it is
 * filled only through the nested builder. Height is a primitive double and reads 0.0 if never set,
 * while waist is boxed and stays null when omitted.
 */
package com.ralnoto.tracker.legacy.model.request;

@SuppressWarnings("unused")
public class BodyRequest {

    private String dateOfBirth;
    private double height;
    private String sex;
    private String time;
    private Double waist;
    private String source;

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public double getHeight() {
        return height;
    }

    public String getSex() {
        return sex;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public Double getWaist() {
        return waist;
    }

    /**
     * Every setter writes into the one instance created in the builder's constructor, and build
     * returns that same instance rather than a copy. Setter calls made after build therefore also
     * change the request already returned, and a second build returns the same object.
     */
    public static class BodyRequestBuilder {
        private BodyRequest toBuild;

        public BodyRequestBuilder() {
            toBuild = new BodyRequest();
        }

        public BodyRequestBuilder setDateOfBirth(String dateOfBirth) {
            toBuild.dateOfBirth = dateOfBirth;
            return this;
        }

        public BodyRequestBuilder setHeight(double height) {
            toBuild.height = height;
            return this;
        }

        public BodyRequestBuilder setSex(String sex) {
            toBuild.sex = sex;
            return this;
        }

        public BodyRequestBuilder setTime(String time) {
            toBuild.time = time;
            return this;
        }

        public BodyRequestBuilder setWaist(Double waist) {
            toBuild.waist = waist;
            return this;
        }

        public BodyRequestBuilder source(String source) {
            toBuild.source = source;
            return this;
        }

        public BodyRequest build() {
            return toBuild;
        }
    }
}
