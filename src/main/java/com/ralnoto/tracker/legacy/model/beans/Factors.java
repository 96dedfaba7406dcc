/*
 * Holds a single nullable password flag, set through FactorsBuilder, whose build returns the same
 * instance it has been filling.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Factors {


    private Boolean password;

    public Boolean getPassword() {
        return password;
    }


    public static class FactorsBuilder {

        private Factors toBuild;

        public FactorsBuilder() {
            toBuild = new Factors();
        }

        public Factors build() {
            return toBuild;
        }

        public FactorsBuilder password(Boolean password) {
            this.toBuild.password = password;
            return this;
        }
    }
}
