/*
 * Weight entry used at registration, holding mass, time and source. It is set only through the
 * nested Builder, whose build returns the same instance it filled. Mass is a primitive double and
 * reads 0.0 if never set.
 */
package com.ralnoto.tracker.legacy.model.request;

@SuppressWarnings("unused")
public class RegistrationWeightRequest {

    private double mass;
    private String time;
    private String source;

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
     * Builder methods after build still write into the request already returned, since no copy is
     * made.
     */
    public static class Builder {
        private RegistrationWeightRequest toBuild;

        public Builder() {
            this.toBuild = new RegistrationWeightRequest();
        }

        public Builder mass(double mass) {
            toBuild.mass = mass;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }

        public Builder source(String source) {
            toBuild.source = source;
            return this;
        }

        public RegistrationWeightRequest build() {
            return toBuild;
        }
    }

}
