/*
 * Fills an ImageEditBinding from a layout whose root is a ScrollView around a LinearLayout:
 * mapBindings collects six slots, the four id-matched views go to the base constructor, and the
 * two containers stay private. No variables are bound, so invalidateAll and executeBindings only
 * set and clear a dirty flag around a scheduled rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

public class ScrollLayoutBindingImpl extends ImageEditBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray sparseIds;

	static {
		// Slots 2 to 5 come from ids; slot 0 is the root ScrollView and slot 1 the LinearLayout,
		// which mapping reaches through their binding tags.
		sparseIds = new SparseIntArray();

		sparseIds.put(ViewIds.blueCircles, 2);

		sparseIds.put(ViewIds.imageEditSecondInput, 3);

		sparseIds.put(ViewIds.imageEditFirstInput, 4);

		sparseIds.put(ViewIds.imageEditImage, 5);
	}

	@NonNull
	private final LinearLayout contentLayout;

	@NonNull
	private final ScrollView scrollView;

	private long dirtyFlags = -1;

	public ScrollLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, sparseIds));
	}

	private ScrollLayoutBindingImpl(DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {

		// The base order is firstInput, secondInput, image, circles, so slot 4 goes in before slot
		// 3 even though the ids are registered the other way round.
		super(bindingComponent,
				root,
				0,
				(FenveriaEditText) bindings[4],
				(FenveriaEditText) bindings[3],
				(FenveriaImageView) bindings[5],
				(BlueCirclesView) bindings[2]);

		scrollView = (ScrollView) bindings[0];
		scrollView.setTag(null);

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

			if (dirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void invalidateAll() {

		// Setting the flag to 1 marks the binding dirty before requestRebind schedules
		// executeBindings, which resets it to 0.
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
