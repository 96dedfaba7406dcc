/*
 * Declares the edit text and the bindable setting model shared by text-setting layouts. A subclass
 * implements setModel to store the model and schedule the edit text's update, as
 * SettingEditTextBinding does.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.ralnoto.tracker.legacy.model.viewmodel.TextSettingViewModel;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;

public abstract class TextSettingBindingBase extends androidx.databinding.ViewDataBinding {

    /**
     * Read by a subclass's binding pass and written through setModel.
     */
    @Bindable
    protected TextSettingViewModel mSettingModel;

    // views
    @NonNull
    public final FenveriaEditText editText;

    protected TextSettingBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            FenveriaEditText editText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
    }

    public abstract void setModel(@Nullable TextSettingViewModel model);

}
