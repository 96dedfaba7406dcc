/*
 * Builds a SurveyOptionsBinding over a root view that is a LinearLayout, mapping 49 views by id.
 * These are eleven cards, seventeen radio buttons, four radio groups, two image views, twelve text
 * views, one button, a ScrollView and a LinearLayout. mapBindings fills a 50-slot array from the
 * static id table, and the private constructor casts each slot into a superclass field. It then
 * clears the root's tag, registers the binding and calls invalidateAll. No variables or observable
 * fields exist, so a rebind only clears the single dirty bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SurveyFormBindingImpl extends SurveyOptionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots follow the order of the entries: 1 is surveyScroll, 2 is surveyContent, and so on
        // up to 49 for surveyFooter, leaving slot 0 for the root. Each slot from 1 to 49 is used
        // exactly once, and the array length of 50 passed below covers slots 0 to 49.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.surveyScroll, 1);
        sViewsWithIds.put(app.resources.ViewIds.surveyContent, 2);
        sViewsWithIds.put(app.resources.ViewIds.surveyTitle, 3);
        sViewsWithIds.put(app.resources.ViewIds.scaleCard, 4);
        sViewsWithIds.put(app.resources.ViewIds.scaleOptionsCard, 5);
        // Slots 6 to 10 are cast to the custom radio button type in the constructor, next to the
        // cards at slots 4 and 5.
        sViewsWithIds.put(app.resources.ViewIds.scaleOptionOne, 6);
        sViewsWithIds.put(app.resources.ViewIds.scaleOptionTwo, 7);
        sViewsWithIds.put(app.resources.ViewIds.scaleOptionThree, 8);
        sViewsWithIds.put(app.resources.ViewIds.scaleOptionFour, 9);
        sViewsWithIds.put(app.resources.ViewIds.scaleOptionFive, 10);
        sViewsWithIds.put(app.resources.ViewIds.firstInfoCard, 11);
        sViewsWithIds.put(app.resources.ViewIds.firstInfoText, 12);
        sViewsWithIds.put(app.resources.ViewIds.secondInfoCard, 13);
        sViewsWithIds.put(app.resources.ViewIds.secondInfoText, 14);
        sViewsWithIds.put(app.resources.ViewIds.firstChoiceCard, 15);
        sViewsWithIds.put(app.resources.ViewIds.firstChoiceText, 16);
        sViewsWithIds.put(app.resources.ViewIds.firstChoiceGroup, 17);
        // Each RadioGroup slot is followed by its option slots: 17 by 18 and 19, 22 by 23 and 24,
        // 27 by 28 to 31, and 43 by 44 to 47.
        sViewsWithIds.put(app.resources.ViewIds.firstChoiceOptionOne, 18);
        sViewsWithIds.put(app.resources.ViewIds.firstChoiceOptionTwo, 19);
        sViewsWithIds.put(app.resources.ViewIds.secondChoiceCard, 20);
        sViewsWithIds.put(app.resources.ViewIds.secondChoiceText, 21);
        sViewsWithIds.put(app.resources.ViewIds.secondChoiceGroup, 22);
        sViewsWithIds.put(app.resources.ViewIds.secondChoiceOptionOne, 23);
        sViewsWithIds.put(app.resources.ViewIds.secondChoiceOptionTwo, 24);
        sViewsWithIds.put(app.resources.ViewIds.thirdChoiceCard, 25);
        sViewsWithIds.put(app.resources.ViewIds.thirdChoiceText, 26);
        sViewsWithIds.put(app.resources.ViewIds.thirdChoiceGroup, 27);
        sViewsWithIds.put(app.resources.ViewIds.thirdChoiceOptionOne, 28);
        sViewsWithIds.put(app.resources.ViewIds.thirdChoiceOptionTwo, 29);
        sViewsWithIds.put(app.resources.ViewIds.thirdChoiceOptionThree, 30);
        sViewsWithIds.put(app.resources.ViewIds.thirdChoiceOptionFour, 31);
        sViewsWithIds.put(app.resources.ViewIds.firstImageCard, 32);
        sViewsWithIds.put(app.resources.ViewIds.firstImageText, 33);
        // Slots 34 and 37 are the only ImageView casts; the text views at 33 and 36 sit beside
        // them.
        sViewsWithIds.put(app.resources.ViewIds.firstImage, 34);
        sViewsWithIds.put(app.resources.ViewIds.secondImageCard, 35);
        sViewsWithIds.put(app.resources.ViewIds.secondImageText, 36);
        sViewsWithIds.put(app.resources.ViewIds.secondImage, 37);
        sViewsWithIds.put(app.resources.ViewIds.noteCard, 38);
        sViewsWithIds.put(app.resources.ViewIds.noteHeading, 39);
        sViewsWithIds.put(app.resources.ViewIds.noteBody, 40);
        sViewsWithIds.put(app.resources.ViewIds.fourthChoiceCard, 41);
        sViewsWithIds.put(app.resources.ViewIds.fourthChoiceText, 42);
        sViewsWithIds.put(app.resources.ViewIds.fourthChoiceGroup, 43);
        sViewsWithIds.put(app.resources.ViewIds.fourthChoiceOptionOne, 44);
        sViewsWithIds.put(app.resources.ViewIds.fourthChoiceOptionTwo, 45);
        sViewsWithIds.put(app.resources.ViewIds.fourthChoiceOptionThree, 46);
        sViewsWithIds.put(app.resources.ViewIds.fourthChoiceOptionFour, 47);
        // Slot 48 is the only button, and it is the first argument passed to the superclass
        // constructor.
        sViewsWithIds.put(app.resources.ViewIds.submitButton, 48);
        sViewsWithIds.put(app.resources.ViewIds.surveyFooter, 49);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SurveyFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The component may be null, as annotated; it is handed unchanged to mapBindings and then
        // to ViewDataBinding through the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    private SurveyFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the superclass parameter order, so slot numbers jump around: the button
        // at 48 comes first, then the cards at 11, 13, 41, 5, 15 and 4, and later the ScrollView
        // at slot 1. Each cast must match the view's class in the layout, or construction throws
        // ClassCastException. When reordering, the slot, the cast type and the parameter position
        // must change together.
        super(bindingComponent, root, 0
            , (com.ralnoto.tracker.legacy.view.FenveriaButton) bindings[48]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[41]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[36]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[33]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[31]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[28]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[29]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[6]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[7]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[8]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[9]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[10]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[24]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[47]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[19]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[46]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[30]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[23]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[18]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[45]
            , (com.ralnoto.tracker.legacy.view.FenveriaRadioButton) bindings[44]
            , (android.widget.RadioGroup) bindings[43]
            , (android.widget.RadioGroup) bindings[17]
            , (android.widget.RadioGroup) bindings[22]
            , (android.widget.RadioGroup) bindings[27]
            , (android.widget.ScrollView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[35]
            , (androidx.cardview.widget.CardView) bindings[38]
            , (androidx.cardview.widget.CardView) bindings[32]
            , (androidx.cardview.widget.CardView) bindings[25]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[12]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[21]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[42]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[16]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[39]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[14]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[49]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[40]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[26]
            );
        // Slot 0 is the root LinearLayout; it gets no public field and is kept here privately,
        // with its tag cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view. invalidateAll then sets the single 0x1L bit, so
        // hasPendingBindings reports true until the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // There are no variables, so any id and value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields were passed to the superclass, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to write to the views, a rebind pass only zeroes the flags, which ends the
        // pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
