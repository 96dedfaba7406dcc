/*
 * Binds the sleep chart header, whose root includes the sleep dashboard layout as a nested
 * binding. The constructor maps six view slots, hands slots 1 to 5 to the parent, registers the
 * dashboard as a contained binding and schedules a first pass. Invalidation, pending checks, the
 * lifecycle owner and execution are each passed on to the dashboard after this binding handles its
 * own dirty bits, so the two rebind together. When the dashboard reports a change as BR._all, this
 * binding is marked dirty as well.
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
import app.databinding.SleepDashboardBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.StackedChartView;
import com.zaldatix.mobile.mywellbeing.R;
import tracker.BR;

/**
 * Binding of layout/fragment_sleep_header_layout (no variables).
 */
public class SleepChartBindingImpl extends SleepChartBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are six slots: the root at 0, the include at 1, and the four views with ids at 2 to 5.
    // setIncludes records that the include sits inside slot 0 and lands in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0,
        new String[] {"sleep_dashboard_layout"},
        new int[] {1},
        new int[] {R.layout.sleep_dashboard_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_layout, 2);
    sViewsWithIds.put(R.id.right_panel, 3);
    sViewsWithIds.put(R.id.stacked_chart, 4);
    sViewsWithIds.put(R.id.title_label, 5);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public SleepChartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SleepChartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the single observed local field, id 0, which onFieldChange maps to the dashboard.
    super(bindingComponent, root, 1,
        (SleepDashboardBinding) bindings[1],
        (LinearLayout) bindings[2],
        (LinearLayout) bindings[3],
        (StackedChartView) bindings[4],
        (FenveriaTextView) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.dashboard);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the invalidate-all bit, and 0x1 is kept for dashboard changes. For example, after
      // this call a BR._all change from the dashboard ORs in 0x1, giving 0x3, and executeBindings
      // then clears both bits.
      mDirtyFlags = 0x2L;
    }
    dashboard.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (dashboard.hasPendingBindings()) {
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
    dashboard.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onDashboardChanged((SleepDashboardBinding) object, fieldId);
    }
    return false;
  }

  private boolean onDashboardChanged(SleepDashboardBinding SleepDashboardBinding, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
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
    executeBindingsOn(dashboard);
  }
}
