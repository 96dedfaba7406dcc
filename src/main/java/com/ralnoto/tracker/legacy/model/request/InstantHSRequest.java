/*
 * Combines a body request and a registration weight request into one payload built through
 * InstantHSBuilder. Either part stays null if its builder method is never called.
 */
package com.ralnoto.tracker.legacy.model.request;

@SuppressWarnings("unused")
public class InstantHSRequest {


    private BodyRequest body;

    private RegistrationWeightRequest weight;

    public BodyRequest getBody() {
        return body;
    }

    public RegistrationWeightRequest getWeight() {
        return weight;
    }


    /**
     * build returns the instance the builder methods wrote to, so calling them again after build
     * changes the request already handed out.
     */
    public static class InstantHSBuilder {
        private InstantHSRequest toBuild;

        public InstantHSBuilder() {
            toBuild = new InstantHSRequest();
        }

        public InstantHSBuilder setBody(BodyRequest body) {
            toBuild.body = body;
            return this;
        }

        public InstantHSBuilder setWeight(RegistrationWeightRequest weight) {
            toBuild.weight = weight;
            return this;
        }

        public InstantHSRequest build() {
            return toBuild;
        }
    }

}
