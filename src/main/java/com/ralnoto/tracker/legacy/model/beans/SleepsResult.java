/*
 * Wraps a list of sleep records and their links by extending BaseResult for SleepsDatum; the
 * nested builder sets the inherited data and links fields on one instance, and build() returns
 * that instance.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

/**
 * Sleep data results holder.
 */
@SuppressWarnings("UnusedDeclaration")
public class SleepsResult extends BaseResult<SleepsDatum> {

    public static class SleepsResultBuilder {

        private SleepsResult toBuild = new SleepsResult();

        public SleepsResult build() {
            return toBuild;
        }

        public SleepsResultBuilder data(List<SleepsDatum> data) {
            toBuild.data = data;
            return this;
        }

        public SleepsResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

    }
}
