/*
 * Ties BaseResult to NutritionDatum and adds a Builder that sets the data and links fields
 * inherited from BaseResult.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class NutritionResult extends BaseResult<NutritionDatum> {
    /**
     * Each call assigns an inherited field on one instance made when the Builder is created.
     */
    public static class Builder {
        private NutritionResult toBuild = new NutritionResult();

        /**
         * Returns that same instance on every call, not a copy.
         */
        public NutritionResult build() {
            return this.toBuild;
        }

        /**
         * Stores the given list reference as is; a null list is stored as null.
         */
        public Builder data(List<NutritionDatum> list) {
            this.toBuild.data = list;
            return this;
        }

        public Builder links(List<Link> list) {
            this.toBuild.links = list;
            return this;
        }
    }
}
