/*
 * Binds a group list item in a relative layout: an image is found by ID and a text view by its
 * binding tag, and the text variable is bound to the text view. setText stores the string, sets
 * dirty bit 0x1 and schedules a pass. executeBindings copies the stored string into textView
 * whenever bit 0x1 or the full-rebind bit 0x2 is set.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class ItemGroupLayoutBinding extends TextValueBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the image has an ID entry, at slot 2; slot 1, the text view, is located by its
        // binding tag.
        sViewsWithIds.put(app.resources.ViewIds.ITEM_IMAGE, 2);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    // 0x1: text changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemGroupLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        3,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private ItemGroupLayoutBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (android.widget.ImageView) bindings[2],
                (FenveriaTextView) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the text view's binding tag now that mapping has resolved the view.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the full-rebind bit. The first pass after construction writes mText, which
            // is still null unless setText ran first.
            this.mDirtyFlags = 0x2L;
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
        if (app.resources.BindingVariables.TEXT == variableId) {
            // A non-String value fails the cast and throws an exception; null passes the cast and
            // is stored as it is.
            setText((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.resources.BindingVariables.TEXT);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String text = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 catches either bit. For a text change the flags are 0x1, and 0x1 & 0x3 = 1, so
        // the view is updated.
        if ((dirtyFlags & 0x3L) != 0) {
            text = mText;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
