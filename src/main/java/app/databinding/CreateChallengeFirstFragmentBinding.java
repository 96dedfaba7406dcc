/*
 * Binds the first page of the create-challenge layout. The constructor maps the root, twelve views
 * with ids and one tag-marked LinearLayout into a 14-slot array, and hands slots 1 to 12 to
 * RadioOptionsBinding. The only variable is the click listener: setOnClickListener or setVariable
 * stores it and sets dirty bit 0x1, while invalidateAll sets bit 0x2. On the next rebind,
 * executeBindings takes and clears the flags under the object's lock and, when either bit is set,
 * installs the listener on the slot-13 layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.zaldatix.mobile.mywellbeing.R;
import tracker.BR;

/**
 * Binding of layout/create_challenge_first_fragment (onClickListener).
 * Flag bits: 0x1L onClickListener, 0x2L full invalidate.
 */
public class CreateChallengeFirstFragmentBinding extends RadioOptionsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Keys are layout view ids and values are slots in the array mapBindings fills. Slot 0 is the
    // root, and slot 13 has no id entry, so mapBindings finds it through its binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon_image, 1);
    // option1 to option8 are the type and entry-mode options, in the alphabetical order of their
    // ids (the order in which the binding compiler passes views).
    sViewsWithIds.put(R.id.option_all_activities, 2);
    sViewsWithIds.put(R.id.option_automatic, 3);
    sViewsWithIds.put(R.id.option_manual_and_automatic, 4);
    sViewsWithIds.put(R.id.option_manual_entry, 5);
    sViewsWithIds.put(R.id.option_nutrition_quiz, 6);
    sViewsWithIds.put(R.id.option_photo, 7);
    sViewsWithIds.put(R.id.option_set_of_activities, 8);
    sViewsWithIds.put(R.id.option_steps, 9);
    sViewsWithIds.put(R.id.option_group, 10);
    sViewsWithIds.put(R.id.option_list, 11);
    sViewsWithIds.put(R.id.title_text, 12);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final LinearLayout mboundView13;

  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
   */
  private long mDirtyFlags = -1;

  public CreateChallengeFirstFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private CreateChallengeFirstFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the widget type in the layout, or construction fails with
    // ClassCastException; for example slots 3 to 5 are radio buttons, and slots 2 and 6 to 9 are
    // check boxes.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (CheckBox) bindings[2],
        (RadioButton) bindings[3],
        (RadioButton) bindings[4],
        (RadioButton) bindings[5],
        (CheckBox) bindings[6],
        (CheckBox) bindings[7],
        (CheckBox) bindings[8],
        (CheckBox) bindings[9],
        (RadioGroup) bindings[10],
        (ListView) bindings[11],
        (FenveriaTextView) bindings[12]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clearing the tag removes the binding marker that mapBindings read, so no stale tag stays on
    // the view.
    this.mboundView0.setTag(null);
    this.mboundView13 = (LinearLayout) bindings[13];
    this.mboundView13.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, so the listener is applied at least once even if it is never
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Any other id returns false, so a caller setting variables generically can tell the value was
    // ignored.
    if (BR.onClickListener == variableId) {
      setOnClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
    // The field is written before the dirty bit is set, so a rebind that sees bit 0x1 also sees
    // the new listener.
    this.onClickListener = OnClickListener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.onClickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copy and clear under the lock: a change arriving during this pass sets its bit again and
      // triggers another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener onClickListener = this.onClickListener;

    // The 0x3 mask covers both bits. For example, after setOnClickListener alone the flags are
    // 0x1, and 0x1 & 0x3 is nonzero, so the listener is applied; after invalidateAll they are 0x2,
    // which also passes.
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView13.setOnClickListener(onClickListener);
    }
  }
}
