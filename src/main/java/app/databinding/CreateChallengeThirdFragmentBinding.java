/*
 * Binds the question page of challenge creation: a scroll view wraps a linear container, and ten
 * views found by ID are passed to the short ChallengeBinding constructor. As a result, the sharing
 * and date fields stay null here. It binds no variables. invalidateAll sets one dirty bit and
 * schedules a pass, and executeBindings clears that bit without touching any view.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class CreateChallengeThirdFragmentBinding extends ChallengeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each ID maps to a fixed slot of the mapped array. Slots 0 and 1 are not listed, so they
        // are the root and the container, which mapping finds by their binding tags rather than by
        // ID.
        sViewsWithIds.put(app.resources.ViewIds.CIRCLES_VIEW, 2);
        sViewsWithIds.put(app.resources.ViewIds.SUBTITLE_TEXT, 3);
        sViewsWithIds.put(app.resources.ViewIds.HINT_TEXT, 4);
        sViewsWithIds.put(app.resources.ViewIds.VALUE_TEXT, 5);
        sViewsWithIds.put(app.resources.ViewIds.TITLE_TEXT, 6);
        sViewsWithIds.put(app.resources.ViewIds.RADIO_GROUP, 7);
        sViewsWithIds.put(app.resources.ViewIds.RADIO_FIRST, 8);
        sViewsWithIds.put(app.resources.ViewIds.RADIO_SECOND, 9);
        sViewsWithIds.put(app.resources.ViewIds.CHALLENGE_IMAGE, 10);
        sViewsWithIds.put(app.resources.ViewIds.UNIT_TEXT, 11);
    }

    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    @NonNull
    private final android.widget.LinearLayout linearContainer;

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    public CreateChallengeThirdFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        // Twelve slots: 0 and 1 hold the scroll view and the container, and 2 to 11 come from the
        // ID table.
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        12,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private CreateChallengeThirdFragmentBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        // Arguments follow ChallengeBinding's parameter order, not slot order. For example,
        // CHALLENGE_IMAGE maps to slot 10, which becomes imageView, and UNIT_TEXT maps to slot 11,
        // which becomes unitText.
        super(
                bindingComponent,
                root,
                0,
                (android.widget.ImageView) bindings[10],
                (FenveriaRadioButton) bindings[8],
                (FenveriaRadioButton) bindings[9],
                (FenveriaTextView) bindings[6],
                (FenveriaTextView) bindings[5],
                (FenveriaTextView) bindings[11],
                (FenveriaTextView) bindings[4],
                (FenveriaTextView) bindings[3],
                (BlueCirclesView) bindings[2],
                (android.widget.RadioGroup) bindings[7]
        );
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Clears the binding tags that mapping used on the scroll view and the container.
        this.scrollRoot.setTag(null);
        this.linearContainer = (android.widget.LinearLayout) bindings[1];
        this.linearContainer.setTag(null);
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
        // Accepts every variable id and stores nothing, as no view here reads a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
