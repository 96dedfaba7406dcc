/*
 * Carries no data; receivers react only to its type.
 */
package com.ralnoto.tracker.legacy.model.events;

public class LatestArticlesSeenEvent {

    public LatestArticlesSeenEvent() {
    }
}
