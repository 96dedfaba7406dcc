/*
 * Fills in SettingsFormBinding with the views of a settings form: a root layout, a header layout,
 * a title text and three edit texts, found through viewIdMap. No variables are bound. dirtyFlags
 * is set by invalidateAll, cleared by executeBindings and read by hasPendingBindings, each under
 * the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class ProfileFormBinding2 extends SettingsFormBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    public ProfileFormBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five mapped views at 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private ProfileFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The edit texts go in as indices 3, 5 and 4, that is firstNameInput, extraInput and
        // detailInput. The superclass's parameter order decides the sequence, not the map order.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (RelativeLayout) bindings[1], (FenveriaEditText) bindings[3], (FenveriaEditText) bindings[5], (FenveriaEditText) bindings[4], (FenveriaTextView) bindings[2]);
        this.dirtyFlags = -1;
        // rootLayout is inherited from SettingsFormBinding, and its tag is reset before setRootTag
        // attaches this binding to root.
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.settingsHeaderLayout, 1);
        viewIdMap.put(ViewIds.settingsTitleText, 2);
        viewIdMap.put(ViewIds.firstNameInput, 3);
        viewIdMap.put(ViewIds.detailInput, 4);
        viewIdMap.put(ViewIds.extraInput, 5);
    }
}
