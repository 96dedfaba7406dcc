/*
 * Exposes a setting row's container and value text, and holds the view model that a subclass binds
 * into them. mViewModel is marked @Bindable, so replacing it can be announced under its own id.
 * setViewModel is left to the subclass, which also listens for the model's changes.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.model.viewmodel.SelectSettingViewModel;

public abstract class SelectSettingBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected SelectSettingViewModel mViewModel;

    // bindings
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout container;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView valueText;

    /**
     * The container comes before the value text; the shown subclass passes its root slot as the
     * container.
     */
    protected SelectSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        , com.ralnoto.tracker.legacy.view.FenveriaTextView valueText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.valueText = valueText;
    }

    /**
     * Null is accepted; the shown subclass then binds null text and removes the click listener.
     */
    public abstract void setViewModel(@Nullable SelectSettingViewModel viewModel);

}
