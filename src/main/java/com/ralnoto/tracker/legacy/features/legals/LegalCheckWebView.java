package com.ralnoto.tracker.legacy.features.legals;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.legal.result.LegalCheckUtils;

import deeplinking.DeeplinkingLauncher;

import io.reactivex.disposables.Disposable;

/**
 * The legal check screen: the backend's legal check page (the root's
 * "http://fenveria.com/rels#legalcheck" link, LegalCheckUtils.fetchLegalCheckUrl) in a web view,
 * where the user reviews and accepts what is pending. Written from its caller,
 * LegalCheckUtils.openLegalCheck.
 */
public class LegalCheckWebView extends AppCompatActivity {

    @Nullable
    private Disposable urlRequest;

    public static void start(@NonNull FragmentActivity activity) {
        activity.startActivity(new Intent(activity, LegalCheckWebView.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        DeeplinkingLauncher.configureWebView(webView);
        setContentView(webView);
        urlRequest = LegalCheckUtils.fetchLegalCheckUrl(url -> {
            if (url != null) {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (urlRequest != null) {
            urlRequest.dispose();
        }
        super.onDestroy();
    }
}
