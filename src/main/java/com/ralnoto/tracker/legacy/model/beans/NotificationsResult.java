/*
 * Ties BaseResult to NotificationDatum as its element type and adds no members.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class NotificationsResult extends BaseResult<NotificationDatum> {
}
