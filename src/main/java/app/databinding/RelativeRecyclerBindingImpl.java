/*
 * Fills the RecyclerHostBinding fields from a layout built of two nested RelativeLayouts:
 * mapBindings fills a four-slot array, the divider and the list come from slots 2 and 3, and slots
 * 0 and 1 are the two layouts kept privately. No variables are bound, so the dirty flag only marks
 * a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

public class RelativeRecyclerBindingImpl extends RecyclerHostBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray sparseIds;

	static {
		// Only the divider and the list are looked up by id; slots 0 and 1 are left for the root
		// and the inner layout, which mapping reaches through their binding tags.
		sparseIds = new SparseIntArray();

		sparseIds.put(ViewIds.recyclerDivider, 2);

		sparseIds.put(ViewIds.recyclerList, 3);
	}

	@NonNull
	private final RelativeLayout firstLayout;

	@NonNull
	private final RelativeLayout secondLayout;

	private long dirtyFlags = -1;

	public RelativeRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sparseIds));
	}

	private RelativeRecyclerBindingImpl(DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {

		super(bindingComponent, root, 0, (View) bindings[2], (RecyclerView) bindings[3]);

		// Clearing each tag removes the mapping marker; setRootTag then records this binding on
		// the root view so it can be retrieved from that view later.
		firstLayout = (RelativeLayout) bindings[0];
		firstLayout.setTag(null);

		secondLayout = (RelativeLayout) bindings[1];
		secondLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {

		synchronized(this) {
			dirtyFlags = 0;
		}
	}

	/**
	 * Tells if the binding is dirty and requires a data rebind.
	 */
	@Override
	public boolean hasPendingBindings() {

		synchronized (this) {

			if (dirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void invalidateAll() {

		synchronized (this) {
			dirtyFlags = 1;
		}

		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {

		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variableObject) {

		return true;
	}
}
