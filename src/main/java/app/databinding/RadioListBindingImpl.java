/*
 * Builds a RadioListBinding from an inflated tree: mapBindings fills a 17-slot array, and the
 * private constructor casts each slot to the base class's view parameters, keeping the outer
 * ScrollView and the inner LinearLayout for itself. No variables or observable fields are bound,
 * so the dirty flag only marks a pending rebind, which executeBindings clears without writing to
 * any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.NonScrollExpandableListView;
import com.ralnoto.tracker.legacy.view.NonScrollListView;

public class RadioListBindingImpl extends RadioListBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray sparseIds;

	static {
		// Ids map to slots 2 through 16; slots 0 and 1 are not in this table, so mapping relies on
		// the layout's own binding tags to find the scroll view and the content layout.
		sparseIds = new SparseIntArray();

		sparseIds.put(ViewIds.blueCircles, 2);

		sparseIds.put(ViewIds.radioListTextFourth, 3);

		sparseIds.put(ViewIds.radioListExpandableList, 4);

		sparseIds.put(ViewIds.radioListLayoutThird, 5);

		sparseIds.put(ViewIds.radioListTextThird, 6);

		sparseIds.put(ViewIds.radioListRadioFirst, 7);

		sparseIds.put(ViewIds.radioListRadioSecond, 8);

		sparseIds.put(ViewIds.radioListIcon, 9);

		sparseIds.put(ViewIds.radioListTextSecond, 10);

		sparseIds.put(ViewIds.radioListLayoutSecond, 11);

		sparseIds.put(ViewIds.radioListRadioFourth, 12);

		sparseIds.put(ViewIds.radioListRadioThird, 13);

		sparseIds.put(ViewIds.radioListLayoutFirst, 14);

		sparseIds.put(ViewIds.radioListTitle, 15);

		sparseIds.put(ViewIds.radioListList, 16);
	}

	@NonNull
	private final LinearLayout contentLayout;

	@NonNull
	private final ScrollView scrollView;

	private long dirtyFlags = -1;

	public RadioListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		// Seventeen slots cover the root scroll view, the content layout and the fifteen ids
		// above.
		this(bindingComponent,
				root,
				mapBindings(bindingComponent, root, 17, includedLayouts, sparseIds));
	}

	private RadioListBindingImpl(DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {

		// Slot numbers follow the id table, not the field order; for example title comes from slot
		// 15, where radioListTitle was registered, and textFourth comes from slot 3.
		super(bindingComponent,
				root,
				0,
				(FenveriaTextView) bindings[15], (ImageView) bindings[9], (NonScrollExpandableListView) bindings[4],
				(NonScrollListView) bindings[16], (FenveriaRadioButton) bindings[7], (FenveriaRadioButton) bindings[8],
				(LinearLayout) bindings[14], (FenveriaTextView) bindings[10], (BlueCirclesView) bindings[2],
				(FenveriaRadioButton) bindings[13], (FenveriaRadioButton) bindings[12], (LinearLayout) bindings[11],
				(FenveriaTextView) bindings[6], (LinearLayout) bindings[5], (FenveriaTextView) bindings[3]);

		scrollView = (ScrollView) bindings[0];
		scrollView.setTag(null);

		// This cast and the setTag call need slot 1 to be filled; an empty slot would fail at this
		// point.
		contentLayout = (LinearLayout) bindings[1];
		contentLayout.setTag(null);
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

			// The initial value -1 also counts as dirty, so the check compares against zero rather
			// than one.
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
