/*
 * Binds the sharing and dates page. mapBindings fills ten slots from the ids in the static table,
 * and the private constructor hands the nine non-root views to ChallengeBinding, passing null for
 * each view the page lacks. Only the root is kept here: its tag is cleared and the binding is
 * registered on it before invalidateAll schedules the first pass. With no variables,
 * executeBindings just resets the dirty flags, so hasPendingBindings turns false after each pass.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binding of fragment_create_challenge_sharing (the sharing and dates page of the challenge
 * wizard, CreateChallengeFragment): linear root and the views found by id. No variables are bound.
 */
public class FragmentCreateChallengeSharingBindingImpl extends ChallengeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slot per view: circles 1, user radio 2, group radio 3, group name 4, group arrow 5,
        // start date layout 6 and text 7, end date layout 8 and text 9.
        sViewsWithIds.put(app.resources.ViewIds.blueCircles, 1);
        sViewsWithIds.put(app.resources.ViewIds.shareWithUserRadio, 2);
        sViewsWithIds.put(app.resources.ViewIds.shareWithGroupRadio, 3);
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.group_name_text, 4);
        sViewsWithIds.put(app.resources.ViewIds.groupArrow, 5);
        sViewsWithIds.put(app.resources.ViewIds.startDateLayout, 6);
        sViewsWithIds.put(com.zaldatix.mobile.mywellbeing.R.id.start_date_text, 7);
        sViewsWithIds.put(app.resources.ViewIds.endDateLayout, 8);
        sViewsWithIds.put(app.resources.ViewIds.endDateText, 9);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    /**
     * Array size 10 = slots 0..9: the root 0 and the nine views mapped by id.
     */
    public FragmentCreateChallengeSharingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(
                bindingComponent,
                rootView,
                mapBindings(
                        bindingComponent,
                        rootView,
                        10,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    /**
     * Nine of the arguments are null. Slot 5, the arrow ImageView, is passed before slot 4, the
     * group name text, because the casts line up with the parameter types rather than with slot
     * numbers.
     */
    private FragmentCreateChallengeSharingBindingImpl(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        // Arguments follow ChallengeBinding's parameter order; the challenge views of the other
        // layout are not in this one.
        super(
                bindingComponent,
                root,
                0,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                (BlueCirclesView) bindings[1],
                null,
                (FenveriaRadioButton) bindings[2],
                (FenveriaRadioButton) bindings[3],
                (android.widget.ImageView) bindings[5],
                (FenveriaTextView) bindings[4],
                (android.widget.LinearLayout) bindings[6],
                (FenveriaTextView) bindings[7],
                (android.widget.LinearLayout) bindings[8],
                (FenveriaTextView) bindings[9]
        );
        // Slot 0 is the root, so this cast holds only while the layout's root is a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Needed even with no variables: it sets the flag so hasPendingBindings reports true and
        // one pass runs, which then clears it.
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
        // Accepts every id and stores nothing, since this layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is watched, so no change can start a rebind
        // from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Ends the pass that invalidateAll started. With the flag at 0, hasPendingBindings is
        // false, and later executePendingBindings calls skip this method until the next
        // invalidation.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
