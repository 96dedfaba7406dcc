/*
 * Writes the six string variables of RelativeTextBinding into six text views, updating only those
 * that changed. Each setter stores its value, sets its own bit in mDirtyFlags under the object
 * lock, notifies property listeners and requests a rebind. executeBindings later takes and clears
 * the bits in one locked step, then calls setText for each view whose bit, or the full-rebind bit
 * 0x40L, is set. setVariable routes an id from BindingVariables to the matching setter. The
 * constructor ends with invalidateAll, so the first pass writes every view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resources.BindingVariables;

public class RelativeTextBindingImpl extends RelativeTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the five views without expressions are in this table (slots 7 to 11). The six text
        // views bound to variables are not, so mapBindings places them in slots 1 to 6 from their
        // tags, which is why those tags are cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.container, 7);
        sViewsWithIds.put(app.resources.ViewIds.footerDate, 8);
        sViewsWithIds.put(app.resources.ViewIds.footerText, 9);
        sViewsWithIds.put(app.resources.ViewIds.footerTime, 10);
        sViewsWithIds.put(app.resources.ViewIds.headerText, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public RelativeTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RelativeTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[11]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[1]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[9]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[8]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[10]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[5]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[6]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.summaryView.setTag(null);
        this.statusView.setTag(null);
        this.detailView.setTag(null);
        this.titleView.setTag(null);
        this.timeView.setTag(null);
        this.dateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40L is the bit above the six variable bits, and every mask in executeBindings
                // includes it, so this one value forces all six views to be written.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are compared one by one. A matching id casts the value to String, so a non-null
        // value of another type throws ClassCastException, while null passes through to the
        // setter. An id that matches none of the six returns false.
        if (BindingVariables.title == variableId) {
            setTitle((String) variable);
        }
        else if (BindingVariables.date == variableId) {
            setDate((String) variable);
        }
        else if (BindingVariables.detail == variableId) {
            setDetail((String) variable);
        }
        else if (BindingVariables.summary == variableId) {
            setSummary((String) variable);
        }
        else if (BindingVariables.time == variableId) {
            setTime((String) variable);
        }
        else if (BindingVariables.status == variableId) {
            setStatus((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            // 0x1L is title's bit. OR keeps bits already set by other setters since the last pass,
            // so several setters called before one rebind are all applied in that pass.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change before the rebind is scheduled; the text view itself is
        // only updated when executeBindings runs.
        notifyPropertyChanged(BindingVariables.title);
        super.requestRebind();
    }
    @Override
    public void setDate(@Nullable String Date) {
        this.date = Date;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.date);
        super.requestRebind();
    }
    @Override
    public void setTime(@Nullable String Time) {
        this.time = Time;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.time);
        super.requestRebind();
    }
    @Override
    public void setSummary(@Nullable String Summary) {
        this.summary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.summary);
        super.requestRebind();
    }
    @Override
    public void setStatus(@Nullable String Status) {
        this.status = Status;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.status);
        super.requestRebind();
    }
    @Override
    public void setDetail(@Nullable String Detail) {
        this.detail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.detail);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a bit set by a setter after this
        // point is not cleared here and stays pending for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String date = this.date;
        java.lang.String detail = this.detail;
        java.lang.String summary = this.summary;
        java.lang.String time = this.time;
        java.lang.String status = this.status;
        // Each mask pairs one variable bit with 0x40L. Example: after only setTitle, dirtyFlags is
        // 0x1; 0x1 & 0x48 is 0, so summaryView is skipped, and of the six tests only 0x41L at
        // titleView passes. After invalidateAll, 0x40 matches all six masks.
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryView, summary);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, status);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, detail);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, time);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, date);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): date
        flag 2 (0x4L): detail
        flag 3 (0x8L): summary
        flag 4 (0x10L): time
        flag 5 (0x20L): status
        flag 6 (0x40L): null
    flag mapping end*/
}
