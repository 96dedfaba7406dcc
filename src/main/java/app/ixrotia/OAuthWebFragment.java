/*
 * Shows a login page in a WebView and hands the redirect URL back to the host activity. The page
 * and the redirect prefix come from the fragment arguments. When navigation reaches a URL starting
 * with that prefix, the full URL, query included, is returned as the activity result and an
 * OAuthRedirectEvent is posted on EventBus.
 */
package app.ixrotia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.fragments.BaseFragment;

import app.resources.LayoutIds;

import de.greenrobot.event.EventBus;

public class OAuthWebFragment extends BaseFragment {
    private String redirectUri;
    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentWebView;
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout root must itself be a WebView for this cast to hold.
        WebView webView = (WebView) view;

        // Read before the client is installed, because every navigation is compared against it.
        redirectUri = getArguments().getString("bundle_key_redirect_uri");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url.startsWith(redirectUri)) {
                    final Intent intent = new Intent();
                    intent.putExtra("bundle_key_redirect_uri", url);
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                    EventBus.getDefault().post(new OAuthRedirectEvent());
                    // Returning true stops the WebView from loading the redirect target; the event
                    // is posted even when no activity is attached.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("bundle_key_url"));
    }

}
