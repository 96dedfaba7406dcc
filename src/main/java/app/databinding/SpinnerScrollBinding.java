/*
 * Exposes a FrameLayout container, a NestedScrollView and a Spinner of one layout as fixed fields;
 * SpinnerScrollBindingImpl passes them in, and there the scroll view is also the layout root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class SpinnerScrollBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout container;

	@NonNull
	public final NestedScrollView scroll;

	@NonNull
	public final Spinner spinner;

	protected SpinnerScrollBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			FrameLayout container,
			NestedScrollView scroll,
			Spinner spinner) {

		super(_bindingComponent, _root, _localFieldCount);

		this.container = container;
		this.scroll = scroll;
		this.spinner = spinner;
	}
}
