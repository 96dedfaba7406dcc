/*
 * Shows four string values (sleep, rem, deep and score) in four untagged text views beneath five
 * id-mapped caption views. Each setter stores its string, sets its own dirty bit, notifies
 * property observers and requests a rebind, while invalidateAll sets bit 0x10 instead.
 * executeBindings clears the bits and writes only the text views whose own bit or the full bit is
 * set, so a single setter call updates a single view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.zaldatix.mobile.mywellbeing.R;
import tracker.BR;

/**
 * Binding of layout/sleep_dashboard_layout (sleep, rem, deep, score).
 * Flag bits: 0x1L sleep, 0x2L rem, 0x4L deep, 0x8L score, 0x10L full invalidate.
 */
public class ProfileDetailsBindingImpl extends SleepDashboardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.deep_caption, 1);
    sViewsWithIds.put(R.id.footnote, 2);
    sViewsWithIds.put(R.id.rem_caption, 3);
    sViewsWithIds.put(R.id.score_caption, 4);
    // The captions take slots 1 to 5, and slots 6 to 9 are the value views found by their binding
    // tags; together with the root this makes the ten slots passed to mapBindings.
    sViewsWithIds.put(R.id.sleep_caption, 5);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final FenveriaTextView mboundView6;

  @NonNull
  private final FenveriaTextView mboundView7;

  @NonNull
  private final FenveriaTextView mboundView8;

  @NonNull
  private final FenveriaTextView mboundView9;

  private long mDirtyFlags = -1;

  public ProfileDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ProfileDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (FenveriaTextView) bindings[1],
        (FenveriaTextView) bindings[2],
        (FenveriaTextView) bindings[3],
        (FenveriaTextView) bindings[4],
        (FenveriaTextView) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView6 = (FenveriaTextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (FenveriaTextView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (FenveriaTextView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (FenveriaTextView) bindings[9];
    this.mboundView9.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x10 is matched by all four masks in executeBindings, so a full invalidate rewrites
      // all four texts.
      mDirtyFlags = 0x10L;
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
    if (BR.sleep == variableId) {
      // The cast throws ClassCastException for a non-String value, while null passes through and
      // is later set as the text.
      setSleep((String) variable);
    } else if (BR.rem == variableId) {
      setRem((String) variable);
    } else if (BR.deep == variableId) {
      setDeep((String) variable);
    } else if (BR.score == variableId) {
      setScore((String) variable);
    } else {
      // An unknown id leaves the binding unchanged and returns false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSleep(@Nullable String Sleep) {
    this.sleep = Sleep;
    synchronized (this) {
      // Bits are OR-ed so that several setter calls before one rebind all survive; for example,
      // setSleep followed by setScore leaves 0x9.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.sleep);
    super.requestRebind();
  }

  @Override
  public void setRem(@Nullable String Rem) {
    this.rem = Rem;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.rem);
    super.requestRebind();
  }

  @Override
  public void setDeep(@Nullable String Deep) {
    this.deep = Deep;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.deep);
    super.requestRebind();
  }

  @Override
  public void setScore(@Nullable String Score) {
    this.score = Score;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.score);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The fields are read after the flags are cleared, so a value set while this method runs is
    // either picked up here or stays flagged for another pass.
    String sleep = this.sleep;
    String rem = this.rem;
    String deep = this.deep;
    String score = this.score;

    // The mask 0x11 is the sleep bit 0x1 plus the full bit 0x10. For example, after only setRem
    // the flags are 0x2, so this test fails and only the 0x12 test below writes a view.
    if ((dirtyFlags & 0x11L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView6, sleep);
    }

    if ((dirtyFlags & 0x12L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView7, rem);
    }

    if ((dirtyFlags & 0x14L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView8, deep);
    }

    if ((dirtyFlags & 0x18L) != 0) {
      // TextViewBindingAdapter.setText skips the write when the new text equals what the view
      // already shows.
      TextViewBindingAdapter.setText(this.mboundView9, score);
    }
  }
}
