/*
 * Shows a group's about text in aboutText and keeps the other row views reachable. setGroup, or
 * setVariable with BindingVariables.group, stores the group, marks bit 0, notifies observers and
 * requests a rebind; invalidateAll marks bit 1 instead. executeBindings takes and clears the flags
 * under the lock. If either bit was set, it writes group.getAbout() into aboutText, or null when
 * no group is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources.BindingVariables;
import app.resources.ViewIds;
import com.ralnoto.tracker.legacy.model.db.DBGroup;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class GroupDescriptionBinding extends GroupDescriptionBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    public GroupDescriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: container at 0, aboutText at 1, and 2 to 7 from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private GroupDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 1 has no viewIdMap entry, so mapBindings fills it with aboutText through its
        // binding tag rather than its id.
        super(bindingComponent, root, 0, (FenveriaImageView) bindings[5], (RelativeLayout) bindings[0], (FrameLayout) bindings[2], (ImageView) bindings[4], (ImageView) bindings[3], (FenveriaTextView) bindings[7], (FenveriaTextView) bindings[1], (FenveriaTextView) bindings[6]);
        this.dirtyFlags = -1;
        this.container.setTag((Object) null);
        this.aboutText.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding has no such variable.
        if (BindingVariables.group == variableId) {
            this.setGroup((DBGroup)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected void executeBindings() {
        String groupAbout = null;
        long dirtyFlags;
        // Copying and clearing the flags in one locked block means a setGroup during the pass sets
        // a fresh bit and triggers another pass instead of being erased.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        DBGroup group = this.group;
        // bit 0: group changed, bit 1: full invalidation
        long groupFlags = dirtyFlags & 3;
        if (groupFlags != 0 && group != null) {
            groupAbout = group.getAbout();
        }

        // Example: setGroup on a clean binding leaves the flags at 1, and 1 & 3 is 1, so the text
        // is updated. With a null group, setText receives null.
        if (groupFlags != 0) {
            TextViewBindingAdapter.setText(this.aboutText, groupAbout);
        }

    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bit is set under the lock before requestRebind, so the scheduled pass sees it.
     */
    public void setGroup(@Nullable DBGroup Group) {
        this.group = Group;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }

        this.notifyPropertyChanged(BindingVariables.group);
        super.requestRebind();
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.badgeFrame, 2);
        viewIdMap.put(ViewIds.iconEnd, 3);
        viewIdMap.put(ViewIds.iconStart, 4);
        viewIdMap.put(ViewIds.avatarImage, 5);
        viewIdMap.put(ViewIds.footerText, 6);
        viewIdMap.put(ViewIds.groupTitleText, 7);
    }
}
