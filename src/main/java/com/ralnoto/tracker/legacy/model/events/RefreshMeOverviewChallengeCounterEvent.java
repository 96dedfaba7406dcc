/*
 * Carries no data; receivers react only to its type.
 */
package com.ralnoto.tracker.legacy.model.events;

public class RefreshMeOverviewChallengeCounterEvent {

    public RefreshMeOverviewChallengeCounterEvent() {
    }
}
