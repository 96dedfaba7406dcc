package com.ralnoto.tracker.legacy.model.events;

/**
 * Sticky event posted when the phone has been verified.
 */
public class PhoneVerificationSuccessStickyEvent {
}
