/*
 * Creates and caches one WebView per HTML message, keyed by message id. getWebView builds a view
 * only for bodies wrapped in an html element, and createWebView loads the body with shared CSS
 * injected into its head. Views created with shouldConfigure set stay in a pending list until
 * their page finishes, and runAfterPagesLoaded holds an action back until that list drains. Views
 * are held through weak references, so the cache does not keep them alive and rebuilds one after
 * it has been collected.
 */
package app.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.HealthScoreHtmlUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import functions.ThrowingAction;
import app.resources.ThemeIds;

public class MessageWebViewCache {
	private Map<String, WeakReference<WebView>> webViewsById = new HashMap<>();
	private List<WeakReference<WebView>> pendingWebViews = new ArrayList<>();

	@NonNull
	private WebView createWebView(Context context, String body, int layoutDirection, boolean shouldConfigure) {
		WebView webView;
		try {
			// If constructing the WebView throws with the given context, it is built again from a
			// context derived from an empty Configuration.
			webView = new WebView(context);
		} catch (Throwable e) {
			// fall back to a context with a default configuration
			Configuration configuration = new Configuration();
			Context configurationContext = context.createConfigurationContext(configuration);
			webView = new WebView(configurationContext);
		}
		// The listener returns true for every event, so touches are consumed before the WebView's
		// own handling.
		webView.setOnTouchListener(MessageWebViewCache::consumeTouch);
		// The CSS is rendered once, on the first view created, and reused for later views, so its
		// layout direction and background colour come from that first call; a background that is
		// not a ColorDrawable falls back to white.
		if (TextUtils.isEmpty(css)) {
			Drawable background = BrandingHelper.getStyledDrawable(context, ThemeIds.messageWebViewStyle, android.R.attr.background);
			int backgroundColor = background instanceof ColorDrawable
					? ((ColorDrawable) background).getColor()
					: Color.WHITE;
			css = HealthScoreHtmlUtils.renderCss(context, layoutDirection, backgroundColor, Color.WHITE);
		}
		// A tracked view leaves the pending list when its page finishes; runAfterPagesLoaded may
		// replace this client with one that also runs an action.
		if (shouldConfigure) {
			WeakReference<WebView> ref = new WeakReference<>(webView);
			pendingWebViews.add(ref);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					pendingWebViews.remove(ref);

				}
			});
		}

		// The asset base URL lets relative references in the HTML resolve against the app's
		// bundled assets.
		webView.loadDataWithBaseURL(
				"file:///android_asset/",
				HealthScoreHtmlUtils.injectIntoHead(body, css),
				"text/html; charset=utf-8",
				"UTF-8",
				null
		);
		return webView;
	}

	/**
	 * Runs the action once every tracked view has finished loading, or at once if none is pending.
	 * This replaces each pending view's client, so the action runs when the last of them reports
	 * onPageFinished. Views already collected are dropped from the pending list first.
	 */
	void runAfterPagesLoaded(ThrowingAction action) {
		Iterator<WeakReference<WebView>> iterator = pendingWebViews.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().get() == null) {
				iterator.remove();
			}
		}
		// With nothing pending, the action runs at once on the caller's thread; on both paths an
		// exception from it is logged, not rethrown.
		if (!pendingWebViews.isEmpty()) {
			for (WeakReference<WebView> ref : pendingWebViews) {
				WebView webView = ref.get();
				if (webView != null) {
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							pendingWebViews.remove(ref);
							if (pendingWebViews.isEmpty()) {
								try {
									action.run();
								} catch (Exception e) {
									AppLog.logException(e);
								}
							}
						}
					});
				}

			}
		} else {
			try {
				action.run();
			} catch (Exception e) {
				AppLog.logException(e);
			}
		}
	}

	private String css;

	@Nullable
	WebView getWebView(Context context, MessageDataHolder message, int layoutDirection, boolean shouldConfigure) {
		String body = message.getBody();
		WeakReference<WebView> webViewRef = webViewsById.get(message.getId());
		// Only an uncached, non-null body whose trimmed, lower-cased text starts with <html> and
		// ends with </html> gets a view; e.g. " <HTML>..</HTML>" qualifies, while plain text
		// yields null.
		if (body != null && webViewRef == null) {
			String lower = body.trim().toLowerCase(Locale.ROOT);
			if (lower.startsWith("<html>") && lower.endsWith("</html>")) {
				WebView webView = createWebView(context, body, layoutDirection, shouldConfigure);
				webViewRef = new WeakReference<>(webView);
				webViewsById.put(message.getId(), webViewRef);
			}
		}
		// A cached entry whose view was collected is rebuilt without tracking, so it never joins
		// the pending list.
		if (webViewRef != null && webViewRef.get() == null) {
			WebView webView = createWebView(context, body, layoutDirection, false);
			webViewRef = new WeakReference<>(webView);
			webViewsById.put(message.getId(), webViewRef);

		}
		return webViewRef != null ? webViewRef.get() : null;
	}

	private static boolean consumeTouch(View view, MotionEvent event) {
		return true;
	}
}
