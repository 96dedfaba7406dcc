/*
 * Binds one edit text to a TextSettingViewModel: the model's name becomes the hint, its value
 * becomes the text, and its text watcher is attached as a listener. setModel registers the model
 * as observed local field 0, so the model's MODEL and TEXT notifications arrive through
 * onFieldChange and set dirty bits. executeBindings reads the model according to those bits. It
 * then swaps the watcher, removing the one it attached last time before attaching the new one.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.model.viewmodel.TextSettingViewModel;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;

public class SettingEditTextBinding extends TextSettingBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no ID table and there are no includes, so the single mapped view is the root, which
     * is the edit text itself.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;


    // 0x1: model replaced or changed, 0x2: model TEXT property changed, 0x4: full rebind
    private long mDirtyFlags = -1L;
    // Watcher currently attached to the edit text by this binding.
    @Nullable
    private android.text.TextWatcher mBoundTextWatcher;

    public SettingEditTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        1,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private SettingEditTextBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        // One local field, slot 0, is reserved for observing the model.
        super(
                bindingComponent,
                root,
                1,
                (FenveriaEditText) bindings[0]
        );
        // Clears the edit text's binding tag after mapping.
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (app.resources.BindingVariables.SETTING_MODEL == variableId) {
            setModel((com.ralnoto.tracker.legacy.model.viewmodel.TextSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable TextSettingViewModel model) {
        // Swaps the observed object in slot 0 before storing the model, so notifications from a
        // previous model stop and the new model's notifications start.
        updateRegistration(0, model);
        this.mSettingModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.resources.BindingVariables.SETTING_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.ralnoto.tracker.legacy.model.viewmodel.TextSettingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(com.ralnoto.tracker.legacy.model.viewmodel.TextSettingViewModel model, int fieldId) {
        // A MODEL notification sets the same bit as replacing the model and refreshes everything.
        // A TEXT notification sets only bit 0x2, and any other property returns false and causes
        // no rebind.
        if (fieldId == app.resources.BindingVariables.MODEL) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == app.resources.BindingVariables.TEXT) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.text.TextWatcher settingModelTextWatcher = null;
        java.lang.String settingModelName = null;
        java.lang.String settingModelValue = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnoto.tracker.legacy.model.viewmodel.TextSettingViewModel settingModel = mSettingModel;

        // Mask 0x7 includes the TEXT bit, so a TEXT notification refreshes only the hint. With
        // flags 0x2, 0x2 & 0x7 = 2 reads the name, while 0x2 & 0x5 = 0 skips the value and the
        // watcher.
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model leaves the name, value and watcher null, so the hint and text are set
            // from null and no watcher is attached.
            if (settingModel != null) {
                settingModelName = settingModel.getName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            if (settingModel != null) {
                // read settingModel.value
                settingModelValue = settingModel.getValue();
                // read settingModel.textWatcher
                settingModelTextWatcher = settingModel.getTextWatcher();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.editText.setHint(settingModelName);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The old watcher is removed before setText, so writing the bound value does not fire
            // it.
            if (mBoundTextWatcher != null) {
                this.editText.removeTextChangedListener(mBoundTextWatcher);
            }
            mBoundTextWatcher = settingModelTextWatcher;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, settingModelValue);
            // The new watcher is added after setText, so it sees only changes made after this
            // pass.
            if (settingModelTextWatcher != null) {
                this.editText.addTextChangedListener(settingModelTextWatcher);
            }
        }
    }
}
