/*
 * Two-value enum that tells receivers to move one page back or forward.
 */
package com.ralnoto.tracker.legacy.model.events;

public enum ChangePageEvent {
    PREV,
    NEXT
}
