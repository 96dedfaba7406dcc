/*
 * Binds a linear-layout root holding a container view and two included layouts, a form of extra
 * entry values and a save/cancel button bar. The included bindings become contentForm and
 * bottomBar, tracked as local fields 0 and 1. invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each forward to both children, so this binding rebinds, reports and observes
 * on their behalf. A whole-object change in either child sets that child's dirty bit, and
 * invalidateAll sets the full bit 0x4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.zaldatix.mobile.mywellbeing.R;
import tracker.BR;

/**
 * Binding of layout/general_workout_manual_entry_layout (no variables).
 */
public class SaveCancelFormBindingImpl extends NestedFormBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // Both includes sit under slot 0, the root, and their bindings go into slots 1 and 3, while
    // slot 2 holds the container from the id map; that makes four slots in all.
    sIncludes.setIncludes(0,
        new String[] {"more_manual_entry_values_layout", "save_cancel_btn_layout"},
        new int[] {1, 3},
        new int[] {R.layout.more_manual_entry_values_layout, R.layout.save_cancel_btn_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 2);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public SaveCancelFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SaveCancelFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The value 2 is the number of local fields: slot 0 is contentForm and slot 1 is bottomBar,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2,
        (TableFormBinding) bindings[1],
        (LinearLayout) bindings[2],
        (SaveCancelButtonBinding) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Makes each child route its rebind requests through this binding, so child updates run within
    // this binding's executeBindings.
    setContainedBinding(this.contentForm);
    setContainedBinding(this.bottomBar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    // The children are invalidated as well, so a full rebind rewrites their views too.
    contentForm.invalidateAll();
    bottomBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (contentForm.hasPendingBindings()) {
      return true;
    }
    if (bottomBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    contentForm.setLifecycleOwner(lifecycleOwner);
    bottomBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onContentFormChanged((TableFormBinding) object, fieldId);
      case 1:
        return onBottomBarChanged((SaveCancelButtonBinding) object, fieldId);
    }
    return false;
  }

  private boolean onContentFormChanged(TableFormBinding TableFormBinding, int fieldId) {
    // Only a whole-object change counts; any other field id returns false and sets no bit.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onBottomBarChanged(SaveCancelButtonBinding SaveCancelButtonBinding, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // executeBindingsOn runs a child's pending bindings, with contentForm always handled before
    // bottomBar.
    executeBindingsOn(contentForm);
    executeBindingsOn(bottomBar);
  }
}
