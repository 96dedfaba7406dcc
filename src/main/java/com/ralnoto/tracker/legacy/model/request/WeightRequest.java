/*
 * Weight measurement payload with mass, an optional fat mass, time and source. It has no setters,
 * so it is built through WeightRequestBuilder. Mass is a primitive and reads 0.0 if never set,
 * while fatMass is boxed and stays null when omitted.
 */
package com.ralnoto.tracker.legacy.model.request;

@SuppressWarnings("unused")
public class WeightRequest {

    private Double fatMass;
    private double mass;
    private String source;
    private String time;

    public Double getFatMass() {
        return fatMass;
    }

    public double getMass() {
        return mass;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }


    /**
     * build returns the same instance the builder methods wrote to, so reusing the builder changes
     * the request already returned.
     */
    public static class WeightRequestBuilder {
        private WeightRequest toBuild;

        public WeightRequestBuilder() {
            this.toBuild = new WeightRequest();
        }

        public WeightRequestBuilder mass(double mass) {
            toBuild.mass = mass;
            return this;
        }

        public WeightRequestBuilder fatMass(Double fatMass) {
            toBuild.fatMass = fatMass;
            return this;
        }

        public WeightRequestBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public WeightRequestBuilder source(String source) {
            toBuild.source = source;
            return this;
        }

        public WeightRequest build() {
            return toBuild;
        }
    }
}
