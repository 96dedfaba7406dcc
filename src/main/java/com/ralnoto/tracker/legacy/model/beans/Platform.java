package com.ralnoto.tracker.legacy.model.beans;

/**
 * Name and version of a platform; the fields are set only through PlatformBuilder.
 */
public class Platform {
    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }


    public static class PlatformBuilder {
        /**
         * Setters write into this one instance, and build returns that instance.
         */
        private Platform toBuild = new Platform();


        /**
         * See {@link Platform#getName() name}.
         *
         * @param name See {@link Platform#getName() name}.
         * @return This object for method chaining.
         */
        public PlatformBuilder name(String name) {
            toBuild.name = name;
            return this;
        }

        /**
         * See {@link Platform#getVersion() version}.
         *
         * @param version See {@link Platform#getVersion() version}.
         * @return This object for method chaining.
         */
        public PlatformBuilder version(String version) {
            toBuild.version = version;
            return this;
        }

        public Platform build() {
            // Not a copy; setters called later still change the returned object.
            return toBuild;
        }
    }
}
