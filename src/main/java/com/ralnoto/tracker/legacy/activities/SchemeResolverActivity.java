package com.ralnoto.tracker.legacy.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.di4.ComponentEntryPoint;

/**
 * Receives the app's own URL scheme: the web sign-in's redirect (…://authorization?code=…) comes
 * back here from the browser, and the injected start intent (the welcome screen) is opened with
 * that code as its registration code, which the welcome screen exchanges for the sign-in. Written
 * from its callers (LegacyInjector.inject, SchemeResolverActivityInjector.injectIntent) and the
 * welcome screen's WelcomeActivity:REGISTRATION_CODE_KEY extra.
 */
public class SchemeResolverActivity extends Activity {

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);
        Uri data = getIntent().getData();
        String code = data != null ? data.getQueryParameter("code") : null;
        Intent next = new Intent(intent);
        if (!TextUtils.isEmpty(code)) {
            next.putExtra("WelcomeActivity:REGISTRATION_CODE_KEY", code);
        }
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(next);
        finish();
    }
}
