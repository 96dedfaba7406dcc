/*
 * Builds a CheckBoxTextsBinding from an inflated tree: mapBindings collects the views into a
 * four-slot array, and the private constructor casts each slot to its field. No variables or
 * observable fields are bound, so the dirty flag only records a pending rebind, which
 * executeBindings clears without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class CheckBoxTextsBindingImpl extends CheckBoxTextsBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray sparseIds;

	static {
		// Slot 0 is kept for the root layout, so the three ids take slots 1 to 3.
		sparseIds = new SparseIntArray();

		sparseIds.put(ViewIds.checkBoxTitleText, 1);

		sparseIds.put(ViewIds.checkBoxSubtitleText, 2);

		sparseIds.put(ViewIds.checkBox, 3);
	}

	@NonNull
	private final LinearLayout rootLayout;

	/**
	 * The flag starts at -1, which is nonzero, so the binding reports pending work until
	 * executeBindings first runs.
	 */
	private long dirtyFlags = -1;

	public CheckBoxTextsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sparseIds));
	}

	private CheckBoxTextsBindingImpl(DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {

		super(bindingComponent,
				root,
				0,
				(CheckBox) bindings[3],
				(FenveriaTextView) bindings[1],
				(FenveriaTextView) bindings[2]);

		// Clearing the tag removes the marker used during mapping; setRootTag then records this
		// binding on the root view.
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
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
