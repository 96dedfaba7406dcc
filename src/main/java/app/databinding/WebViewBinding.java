/*
 * Exposes a ProgressBar and a FenveriaWebView of one layout as fixed typed fields, which the
 * constructor stores once after ViewDataBinding receives the component, the root and the local
 * field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaWebView;

public abstract class WebViewBinding extends ViewDataBinding {

	@NonNull
	public final ProgressBar progress;

	@NonNull
	public final FenveriaWebView webView;

	protected WebViewBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			ProgressBar progress,
			FenveriaWebView webView) {

		super(_bindingComponent, _root, _localFieldCount);

		this.progress = progress;
		this.webView = webView;
	}
}
