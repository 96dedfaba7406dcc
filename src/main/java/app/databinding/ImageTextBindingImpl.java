/*
 * Binds the social friends item layout. mapBindings puts the root in slot 0, the icon found by id
 * in slot 1 and a tag-marked TextView in slot 2. A text change through setText or setVariable sets
 * dirty bit 0x1 and a full invalidate sets 0x2, and both request a rebind. executeBindings swaps
 * the flags to zero under the lock and pushes the stored text into the slot-2 view whenever either
 * bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zaldatix.mobile.mywellbeing.R;
import tracker.BR;

/**
 * Binding of layout/item_social_friends (text).
 * Flag bits: 0x1L text, 0x2L full invalidate.
 */
public class ImageTextBindingImpl extends ImageTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Has no id entry; its binding tag places it in slot 2, and the constructor clears that tag.
   */
  @NonNull
  private final TextView mboundView2;

  private long mDirtyFlags = -1;

  public ImageTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ImageView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A full invalidate uses its own bit, 0x2, so it still passes the 0x3 mask when the text is
      // unchanged.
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
    // Only the text variable is recognised; other ids return false and change nothing.
    if (BR.text == variableId) {
      setText((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setText(@Nullable String Text) {
    // Stored before bit 0x1 is raised, so whichever pass sees the bit also reads this value.
    this.text = Text;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.text);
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
      // Copy and clear under the lock, so bits set during this pass survive and cause another
      // rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String text = this.text;

    // For example, after invalidateAll alone the flags are 0x2, and 0x2 & 0x3 is nonzero, so the
    // current text, possibly null, is written.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, text);
    }
  }
}
