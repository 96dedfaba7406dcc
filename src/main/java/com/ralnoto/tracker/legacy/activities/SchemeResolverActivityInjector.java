/*
 * Static setter that assigns the given Intent to SchemeResolverActivity's intent field.
 */
package com.ralnoto.tracker.legacy.activities;

import android.content.Intent;

public final class SchemeResolverActivityInjector {
  public static void injectIntent(SchemeResolverActivity instance, Intent intent) {
    instance.intent = intent;
  }
}
