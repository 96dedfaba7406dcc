/*
 * Pairs a kind string with an Integer count; it is built with ResourceRelationBuilder and read
 * through getters.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class ResourceRelation{
    private Integer count;
    private String kind;

    /**
     * Returns null, not zero, when no count was set.
     */
    public Integer getCount() {
        return count;
    }

    public String getKind() {
        return kind;
    }

    public static class ResourceRelationBuilder{
        private ResourceRelation toBuild = new ResourceRelation();

        /**
         * Returns the single instance that the builder fills.
         */
        public ResourceRelation build() {
            return toBuild;
        }

        public ResourceRelationBuilder count(Integer count) {
            this.toBuild.count = count;
            return this;
        }

        public ResourceRelationBuilder kind(String kind) {
            this.toBuild.kind = kind;
            return this;
        }
    }
}
