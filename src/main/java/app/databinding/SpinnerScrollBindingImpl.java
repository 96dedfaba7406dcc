/*
 * Fills SpinnerScrollBinding from a three-slot view array in which slot 0, the root, is the
 * NestedScrollView kept in the public scroll field, so no private container fields are needed. No
 * variables are bound, and the dirty flag only tracks whether a scheduled rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

public class SpinnerScrollBindingImpl extends SpinnerScrollBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray sparseIds;

	static {
		// The spinner and the container take slots 1 and 2; slot 0 holds the root.
		sparseIds = new SparseIntArray();

		sparseIds.put(ViewIds.scrollSpinner, 1);

		sparseIds.put(ViewIds.scrollContainer, 2);
	}

	private long dirtyFlags = -1;

	public SpinnerScrollBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sparseIds));
	}

	private SpinnerScrollBindingImpl(DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {

		super(bindingComponent,
				root,
				0,
				(FrameLayout) bindings[2],
				(NestedScrollView) bindings[0],
				(Spinner) bindings[1]);

		// The root's tag is cleared through the inherited scroll field, which the super call has
		// already set.
		scroll.setTag(null);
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

		// Returns false because no observable field is registered here; the local field count
		// passed up is 0.
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variableObject) {

		return true;
	}
}
