/*
 * Static setter that stores the given BillingClient in StoreActivity's billingErrorFactory field,
 * unchanged.
 */
package com.ralnoto.tracker.legacy.activities;

import app.billing.BillingClient;

public final class StoreActivityInjector {
  public static void injectManager(StoreActivity instance, BillingClient billingErrorFactory) {
    instance.billingErrorFactory = billingErrorFactory;
  }
}
