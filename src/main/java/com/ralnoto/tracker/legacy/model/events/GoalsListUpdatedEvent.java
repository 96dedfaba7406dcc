package com.ralnoto.tracker.legacy.model.events;

/**
 * Signals that the goals list was updated
 */
public class GoalsListUpdatedEvent {
}
