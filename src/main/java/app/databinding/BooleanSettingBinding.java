/*
 * Holds the Switch of a single boolean setting row and the view model bound to it; a subclass
 * supplies setViewModel, which is where the Switch's checked state, label and listener get tied to
 * that view model.
 */
package app.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.model.viewmodel.BooleanSettingViewModel;

public abstract class BooleanSettingBinding extends ViewDataBinding {

  @NonNull
  public final Switch toggle;

  @Bindable
  protected BooleanSettingViewModel viewModel;

  protected BooleanSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Switch toggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;
  }

  public abstract void setViewModel(@Nullable BooleanSettingViewModel viewModel);

}
