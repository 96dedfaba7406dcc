/*
 * Binds a web-view screen: a relative root holds a web view and a progress bar, both found by ID
 * and handed to WebViewBinding. It has no variables or expressions. invalidateAll sets one dirty
 * bit and schedules a pass, and that pass only clears the bit.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.view.FenveriaWebView;

public class ScreenWebViewDefaultBinding extends WebViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The web view maps to slot 1 and the progress bar to slot 2; slot 0 is the root.
        sViewsWithIds.put(app.resources.ViewIds.WEB_VIEW, 1);
        sViewsWithIds.put(app.resources.ViewIds.WEB_PROGRESS, 2);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    public ScreenWebViewDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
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

    private ScreenWebViewDefaultBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        // The superclass takes the progress bar before the web view, the reverse of slot order.
        super(
                bindingComponent,
                root,
                0,
                (android.widget.ProgressBar) bindings[2],
                (FenveriaWebView) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's binding tag after mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so property changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
