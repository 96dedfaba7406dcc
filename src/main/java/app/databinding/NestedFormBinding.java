/*
 * Groups a LinearLayout container with two nested bindings, a TableFormBinding for the form body
 * and a SaveCancelButtonBinding for the bottom bar, so callers reach the included layouts' views
 * through those objects.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NestedFormBinding extends ViewDataBinding {

	@NonNull
	public final TableFormBinding contentForm;

	@NonNull
	public final LinearLayout container;

	@NonNull
	public final SaveCancelButtonBinding bottomBar;

	protected NestedFormBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			TableFormBinding contentForm,
			LinearLayout container,
			SaveCancelButtonBinding bottomBar) {

		super(_bindingComponent, _root, _localFieldCount);

		this.contentForm = contentForm;
		this.container = container;
		this.bottomBar = bottomBar;
	}
}
