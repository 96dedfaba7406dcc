/*
 * Binds the weight entry row layout. mapBindings fills a seven-slot array with the root in slot 0
 * and six views found by id, and the constructor casts slots 1 to 6 into FormFieldsBinding's
 * fields and then schedules one bind. No variables exist, so executeBindings only takes and clears
 * the dirty flags; hasPendingBindings then reports false until invalidateAll is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.zaldatix.mobile.mywellbeing.R;

/**
 * Binding of layout/layout_add_weight_value (no variables).
 */
public class FormFieldsBindingImpl extends FormFieldsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots follow the constructor's parameter order, so changing a number means changing the
    // matching cast; for example, slot 3 must stay the LinearLayout header.
    sViewsWithIds.put(R.id.address_input, 1);
    sViewsWithIds.put(R.id.email_input, 2);
    sViewsWithIds.put(R.id.header_layout, 3);
    sViewsWithIds.put(R.id.name_input, 4);
    sViewsWithIds.put(R.id.note_text, 5);
    sViewsWithIds.put(R.id.phone_input, 6);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Every bit is set at first; the constructor's invalidateAll narrows it to 0x1 right away.
   */
  private long mDirtyFlags = -1;

  public FormFieldsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FormFieldsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (EditText) bindings[1],
        (EditText) bindings[2],
        (LinearLayout) bindings[3],
        (EditText) bindings[4],
        (FenveriaTextView) bindings[5],
        (EditText) bindings[6]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any id without storing it, as the layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, with a local field count of 0, so this always returns
    // false and never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
