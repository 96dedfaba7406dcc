/*
 * Reuses the coach messages response shape, adding no members.
 */
package com.ralnoto.tracker.legacy.model.beans.coach;

public class CoachMessagesCountResponse extends CoachMessagesResponse {
}
