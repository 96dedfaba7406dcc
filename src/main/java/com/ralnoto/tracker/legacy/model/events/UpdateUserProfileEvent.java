/*
 * No fields or methods; only the class of an instance carries meaning.
 */
package com.ralnoto.tracker.legacy.model.events;

public class UpdateUserProfileEvent {
}
