/*
 * Receives the item of a dashboard card whose trailing icon was clicked.
 */
package com.ralnoto.tracker.legacy.view.dashboard;

import app.dashboard2.DashboardItemType;

public interface ItemActionListener {

  void onAction(DashboardItemType item);
}
