/*
 * Exposes a divider view and a RecyclerView of one layout as fixed typed fields;
 * RelativeRecyclerBindingImpl supplies both from its mapped view array.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerHostBinding extends ViewDataBinding {

	@NonNull
	public final View divider;

	@NonNull
	public final RecyclerView list;

	protected RecyclerHostBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			View divider,
			RecyclerView list) {

		super(_bindingComponent, _root, _localFieldCount);

		this.divider = divider;
		this.list = list;
	}
}
