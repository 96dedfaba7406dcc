package com.ralnoto.tracker.legacy.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ixrotia.OAuthWebFragment;

/**
 * The in-app web view of a service connection's authorization (OAuthWebFragment). Written from
 * its caller, ServiceConnectionFragment: it opens the url, and once the page redirects to the
 * service's redirect uri the fragment hands the final url back as the result
 * ("bundle_key_redirect_uri").
 */
public class ConnectionWebViewActivity extends BaseActivity {

    private static final String BUNDLE_KEY_URL = "bundle_key_url";
    private static final String BUNDLE_KEY_REDIRECT_URI = "bundle_key_redirect_uri";

    public static void startForResult(Fragment fragment, String url, String redirectUri, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ConnectionWebViewActivity.class);
        intent.putExtra(BUNDLE_KEY_URL, url);
        intent.putExtra(BUNDLE_KEY_REDIRECT_URI, redirectUri);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Fragment getInitialFragment() {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_URL, getIntent().getStringExtra(BUNDLE_KEY_URL));
        args.putString(BUNDLE_KEY_REDIRECT_URI, getIntent().getStringExtra(BUNDLE_KEY_REDIRECT_URI));
        OAuthWebFragment fragment = new OAuthWebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
