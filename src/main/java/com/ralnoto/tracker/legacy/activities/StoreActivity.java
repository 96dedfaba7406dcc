package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.EventActivity;
import app.billing.BillingClient;
import app.di4.ComponentEntryPoint;

/**
 * The store, opened from membership management (store button, expired-membership dialog).
 * Written from its callers: start(Context) and the billing client the injector sets
 * (StoreActivityInjector).
 */
public class StoreActivity extends EventActivity {

    BillingClient billingErrorFactory;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);
    }
}
