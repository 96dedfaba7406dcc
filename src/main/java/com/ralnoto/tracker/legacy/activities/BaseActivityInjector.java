/*
 * Static setters that write BaseActivity's injectable fields from outside the class, one setter
 * per field: router, activityNavigator, pendingIntent, supportIntent and topBarController. Each
 * assigns the given value as is, including null, and does nothing else.
 */
package com.ralnoto.tracker.legacy.activities;

import android.content.Intent;

import earnings.ActivityRouter;

import app.resources.ActivityNavigator;
import app.resources.TopBarController;

public final class BaseActivityInjector {
  public static void setRouter(BaseActivity instance, ActivityRouter router) {
    instance.router = router;
  }

  public static void setActivityNavigator(BaseActivity instance, ActivityNavigator activityNavigator) {
    instance.activityNavigator = activityNavigator;
  }

  public static void setPendingIntent(BaseActivity instance, Intent pendingIntent) {
    instance.pendingIntent = pendingIntent;
  }

  public static void setSupportIntent(BaseActivity instance, Intent supportIntent) {
    instance.supportIntent = supportIntent;
  }

  public static void setTopBarController(BaseActivity instance,
      TopBarController topBarController) {
    instance.topBarController = topBarController;
  }
}
