/*
 * Keeps one Switch in step with a BooleanSettingViewModel. The setters and the view model's
 * property callbacks only set bits in dirtyFlags and ask for a rebind; executeBindings later takes
 * and clears those bits under the lock and pushes the checked state, listener and text onto the
 * Switch. Bit 0x1 means a new or wholly changed view model, 0x2 a changed value property and 0x4 a
 * full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralnoto.tracker.legacy.model.viewmodel.BooleanSettingViewModel;

import tracker.BR;

public class BooleanSettingBindingImpl extends BooleanSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private long dirtyFlags = -1;

  public BooleanSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The bindings array has a single slot because the Switch is both the root and the only bound
    // view, so no id map is needed.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes,
      sViewsWithIds));
  }

  private BooleanSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (Switch) bindings[0]);
    this.toggle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the viewModel variable is accepted; any other id returns false so the caller knows it
    // was not applied.
    if (BR.viewModel == variableId) {
      setViewModel((BooleanSettingViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable BooleanSettingViewModel ViewModel) {
    // Registers the view model in local field slot 0, the only slot, so its property change
    // callbacks return through onFieldChange with id 0.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onViewModelChanged((BooleanSettingViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onViewModelChanged(BooleanSettingViewModel object, int fieldId) {
    // A BR._all notification marks the whole view model dirty, which also re-reads the listener; a
    // BR.value notification marks only the value bit; any other property is ignored and returns
    // false.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == BR.value) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String booleanSettingViewModelName = null;
    boolean booleanSettingViewModelValue = false;
    java.lang.Boolean viewModelValue = null;
    CompoundButton.OnCheckedChangeListener viewModelOnCheckedChangeListener = null;
    BooleanSettingViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x7L) != 0) {


      // The listener is read only on 0x1 or 0x4; under 0x2 alone it stays null and is not applied.
      if ((dirtyFlags & 0x5L) != 0) {

        if (viewModel != null) {
          viewModelOnCheckedChangeListener = viewModel.getOnCheckedChangeListener();
        }
      }

      // With a null view model the value stays null, safeUnbox turns it into false, and the Switch
      // is shown unchecked with null text.
      if (viewModel != null) {
        viewModelValue = viewModel.getValue();
        booleanSettingViewModelName = viewModel.getName();
      }

      booleanSettingViewModelValue = ViewDataBinding.safeUnbox(viewModelValue);
    }

    // For example, a value notification leaves only 0x2: 0x2 & 0x7 is nonzero, so the checked
    // state and the name are both reapplied.
    if ((dirtyFlags & 0x7L) != 0) {
      // The checked state is applied before the listener is replaced, so the listener being
      // installed is not yet attached when this state change happens.
      CompoundButtonBindingAdapter.setChecked(this.toggle, booleanSettingViewModelValue);
    }

    if ((dirtyFlags & 0x5L) != 0) {
      this.toggle.setOnCheckedChangeListener(viewModelOnCheckedChangeListener);
    }

    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.toggle, booleanSettingViewModelName);
    }
  }

}
