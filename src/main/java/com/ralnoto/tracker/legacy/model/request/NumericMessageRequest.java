/*
 * Request body with completed and seen flags and a list of NumericMessageInput entries. It has no
 * setters or getters, so it is built only through the nested Builder. Both flags are boxed and
 * stay null unless set.
 */
package com.ralnoto.tracker.legacy.model.request;

import java.util.List;

@SuppressWarnings("unused")
public class NumericMessageRequest {

    private Boolean completed;

    private List<NumericMessageInput> inputs;

    private Boolean seen;

    public static class Builder{
        private NumericMessageRequest toBuild;

        public Builder() {
            this.toBuild = new NumericMessageRequest();
        }

        public Builder completed(Boolean completed) {
            toBuild.completed = completed;
            return this;
        }

        /**
         * The list is stored by reference, not copied, so later changes the caller makes to that
         * list appear in the request.
         */
        public Builder inputs(List<NumericMessageInput> inputs) {
            this.toBuild.inputs = inputs;
            return this;
        }

        public Builder seen(Boolean seen) {
            toBuild.seen = seen;
            return this;
        }

        public NumericMessageRequest build() {
            return this.toBuild;
        }
    }

}
