/*
 * Fills a TableFormBinding from a TableLayout root: mapBindings collects seventeen slots, the root
 * at slot 0 and sixteen id-matched views at slots 1 to 16, and the private constructor casts each
 * slot into the base constructor's parameter order. No variables are bound, so the dirty flag only
 * records whether a requested rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class TableFormBindingImpl extends TableFormBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray sparseIds;

	static {
		// Slot numbers here do not follow the field order, so the constructor call below has to
		// read each field from the slot its id was given.
		sparseIds = new SparseIntArray();

		sparseIds.put(ViewIds.tableThirdRow, 1);

		sparseIds.put(ViewIds.tableLabelFirst, 2);

		sparseIds.put(ViewIds.tableThirdEdit, 3);

		sparseIds.put(ViewIds.tableLabelSeventh, 4);

		sparseIds.put(ViewIds.tableFirstRow, 5);

		sparseIds.put(ViewIds.tableLabelSecond, 6);

		sparseIds.put(ViewIds.tableFirstEdit, 7);

		sparseIds.put(ViewIds.tableLabelFifth, 8);

		sparseIds.put(ViewIds.tableSecondRow, 9);

		sparseIds.put(ViewIds.tableLabelThird, 10);

		sparseIds.put(ViewIds.tableSecondEdit, 11);

		sparseIds.put(ViewIds.tableLabelSixth, 12);

		sparseIds.put(ViewIds.tableFourthRow, 13);

		sparseIds.put(ViewIds.tableLabelFourth, 14);

		sparseIds.put(ViewIds.tableFourthEdit, 15);

		sparseIds.put(ViewIds.tableLabelEighth, 16);
	}

	@NonNull
	private final TableLayout tableLayout;

	private long dirtyFlags = -1;

	public TableFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent,
				root,
				mapBindings(bindingComponent, root, 17, includedLayouts, sparseIds));
	}

	private TableFormBindingImpl(DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {

		// For example, firstEdit is registered at 7 and firstRow at 5, so the call starts with
		// bindings[7] and then bindings[5]; labelEighth, registered at 16, comes last.
		super(bindingComponent,
				root,
				0,
				(FenveriaEditText) bindings[7], (TableRow) bindings[5], (FenveriaEditText) bindings[11],
				(TableRow) bindings[9], (FenveriaEditText) bindings[3], (TableRow) bindings[1],
				(FenveriaEditText) bindings[15], (TableRow) bindings[13], (FenveriaTextView) bindings[2],
				(FenveriaTextView) bindings[6], (FenveriaTextView) bindings[10], (FenveriaTextView) bindings[14],
				(FenveriaTextView) bindings[8], (FenveriaTextView) bindings[12], (FenveriaTextView) bindings[4],
				(FenveriaTextView) bindings[16]);

		// Slot 0 is the TableLayout root, which is not in the id table; its tag is cleared before
		// setRootTag records the binding on the root.
		tableLayout = (TableLayout) bindings[0];
		tableLayout.setTag(null);

		setRootTag(root);
		// invalidateAll sets the flag to 1 and requests a rebind, so a rebind is scheduled right
		// after construction.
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
