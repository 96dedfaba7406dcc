/*
 * Holds the top-level result: api, configuration, custom settings, links, platform and terms of
 * use. Custom nests an Access and a Required, and TermsOfUse carries a version string.
 * RootResultBuilder fills api, configuration, links and platform on one instance; it does not set
 * custom or termsOfUse.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class RootResult {

    private Api api;
    private Configuration configuration;
    private Custom custom;
    /**
     * Null by default rather than an empty list.
     */
    private List<Link> links = null;
    private Platform platform;

    private TermsOfUse termsOfUse;

    /**
     * 
     * @return
     *     The api
     */
    public Api getApi() {
        return api;
    }

    /**
     * 
     * @return
     *     The configuration
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    public Custom getCustom() { return custom; }


    /**
     * 
     * @return
     *     The links
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * 
     * @return
     *     The platform
     */
    public Platform getPlatform() {
        return platform;
    }

    @Nullable
    public TermsOfUse getTermsOfUse() {
        return termsOfUse;
    }

    public static class RootResultBuilder {
        private RootResult toBuild = new RootResult();

        public RootResultBuilder api(Api api) {
            this.toBuild.api = api;
            return this;
        }

        /**
         * Returns the same instance on each call, so setters called afterwards still change it.
         */
        public RootResult build() {
            return toBuild;
        }

        public RootResultBuilder configuration(Configuration configuration) {
            this.toBuild.configuration = configuration;
            return this;
        }

        public RootResultBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }

        public RootResultBuilder platform(Platform platform) {
            this.toBuild.platform = platform;
            return this;
        }
    }

    public static class Custom {

        private Access access;
        private Required required;

        public Access getAccess() {
            return access;
        }

        public Required getRequired() {
            return required;
        }
    }

    public static class TermsOfUse {

        @NonNull
        private String version;

        public String getVersion() {
            return version;
        }

    }

}
