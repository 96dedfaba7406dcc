/*
 * Binds a linear-layout root with sixteen id-mapped views: layouts, bars, dividers, text and image
 * views and a swipe-refresh layout. mapBindings fills a seventeen-slot array, with slot 0 for the
 * root and slots 1 to 16 from the id map. The private constructor casts slots 1 to 16, in order,
 * into the base class constructor. No variables exist, so one dirty bit only tracks that a rebind
 * is pending, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.zaldatix.mobile.mywellbeing.R;

/**
 * Binding of layout/coach_details_layout (no variables).
 */
public class ProfileBindingImpl extends ProfileBindingBase {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_layout, 1);
    sViewsWithIds.put(R.id.footer_layout, 2);
    sViewsWithIds.put(R.id.top_bar, 3);
    sViewsWithIds.put(R.id.bottom_bar, 4);
    sViewsWithIds.put(R.id.divider_top, 5);
    sViewsWithIds.put(R.id.divider_bottom, 6);
    sViewsWithIds.put(R.id.stats_layout, 7);
    sViewsWithIds.put(R.id.name_text, 8);
    sViewsWithIds.put(R.id.details_layout, 9);
    sViewsWithIds.put(R.id.email_text, 10);
    sViewsWithIds.put(R.id.avatar_image, 11);
    sViewsWithIds.put(R.id.level_text, 12);
    sViewsWithIds.put(R.id.score_text, 13);
    sViewsWithIds.put(R.id.badge_image, 14);
    sViewsWithIds.put(R.id.actions_layout, 15);
    // Each number here is the array slot that the matching cast reads; the highest, 16, is why
    // mapBindings is asked for 17 slots.
    sViewsWithIds.put(R.id.swiperefresh, 16);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public ProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The cast order is the parameter order of the base constructor, so slot n must hold the view
    // its parameter expects. For example, slot 11 goes in as an ImageView and slot 14 as a
    // FenveriaImageView.
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[1],
        (LinearLayout) bindings[2],
        (RelativeLayout) bindings[3],
        (RelativeLayout) bindings[4],
        (View) bindings[5],
        (View) bindings[6],
        (LinearLayout) bindings[7],
        (FenveriaTextView) bindings[8],
        (LinearLayout) bindings[9],
        (FenveriaTextView) bindings[10],
        (ImageView) bindings[11],
        (FenveriaTextView) bindings[12],
        (FenveriaTextView) bindings[13],
        (FenveriaImageView) bindings[14],
        (LinearLayout) bindings[15],
        (SwipeRefreshLayout) bindings[16]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last so that the first rebind request comes only after every field and the root tag are
    // in place.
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
    // True while the dirty bit is set, which is from construction or invalidateAll until the next
    // executeBindings.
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
    return variableSet;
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
  }
}
