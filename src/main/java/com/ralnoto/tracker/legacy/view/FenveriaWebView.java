package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view, used by its web screens' layouts; it adds nothing to WebView.
 */
public class FenveriaWebView extends WebView {
    public FenveriaWebView(Context context) {
        super(context);
    }

    public FenveriaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenveriaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
