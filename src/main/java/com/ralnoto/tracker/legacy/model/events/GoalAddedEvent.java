package com.ralnoto.tracker.legacy.model.events;

/**
 * Signals that a new goal was added to the goals list.
 */
public class GoalAddedEvent {
}
