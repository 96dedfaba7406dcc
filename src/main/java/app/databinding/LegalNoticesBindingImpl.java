/*
 * Finds the legal notices screen's views in an inflated tree and fills the inherited fields.
 * mapBindings returns 33 slots: slot 0 for the scroll root, slot 1 for the inner linear layout,
 * and slots 2 to 32 for the views listed by id. The private constructor casts each slot into the
 * parent's parameter order. With no bound expressions, the dirty flag only records that a first
 * pass is pending, and executeBindings just clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Supplies the lookup of views and the pending-pass bookkeeping that the abstract parent leaves
 * open.
 */
public class LegalNoticesBindingImpl extends LegalNoticesBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Thirty-one ids fill slots 2 to 32, each slot used once and below 33. The order of the
        // puts does not matter, only the values. For example, legalPrivacyNotice goes to slot 30,
        // which becomes the first constructor argument, privacyNotice.
        sViewsWithIds.put(app.resources.ViewIds.legalActionRow, 2);
        sViewsWithIds.put(app.resources.ViewIds.legalContactText, 3);
        sViewsWithIds.put(app.resources.ViewIds.legalFooterText, 4);
        sViewsWithIds.put(app.resources.ViewIds.legalSubtitleText, 5);
        sViewsWithIds.put(app.resources.ViewIds.legalTitleText, 6);
        sViewsWithIds.put(app.resources.ViewIds.bodyText, 7);
        sViewsWithIds.put(app.resources.ViewIds.headerText, 8);
        sViewsWithIds.put(app.resources.ViewIds.legalLinkText, 9);
        sViewsWithIds.put(app.resources.ViewIds.legalCaptionText, 10);
        sViewsWithIds.put(app.resources.ViewIds.legalDividerLine, 11);
        sViewsWithIds.put(app.resources.ViewIds.legalHintText, 12);
        sViewsWithIds.put(app.resources.ViewIds.legalCopyrightText, 13);
        sViewsWithIds.put(app.resources.ViewIds.legalSpacerLine, 14);
        sViewsWithIds.put(app.resources.ViewIds.legalVersionText, 15);
        sViewsWithIds.put(app.resources.ViewIds.legalPriceText, 16);
        sViewsWithIds.put(app.resources.ViewIds.legalDateText, 17);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeSeven, 18);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeEight, 19);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeSix, 20);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeFour, 21);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeTwo, 22);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeOne, 23);
        sViewsWithIds.put(app.resources.ViewIds.legalCookieNotice, 24);
        sViewsWithIds.put(app.resources.ViewIds.legalLicenseNotice, 25);
        sViewsWithIds.put(app.resources.ViewIds.legalTermsNotice, 26);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeFive, 27);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeTen, 28);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeNine, 29);
        sViewsWithIds.put(app.resources.ViewIds.legalPrivacyNotice, 30);
        sViewsWithIds.put(app.resources.ViewIds.legalNoticeThree, 31);
        sViewsWithIds.put(app.resources.ViewIds.legalFooterRow, 32);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.ScrollView scrollRoot;
    /**
     * Slot 1, the inner layout, has no entry in the id table; it stays private and only has its
     * tag cleared.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout contentLayout;

    /**
     * 33 slots are the two containers at slots 0 and 1 plus the 31 id-mapped views.
     */
    public LegalNoticesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent's parameter order, not slot order. For example, noticeThree
     * takes slot 31 (legalNoticeThree), and dateText, the last argument, takes slot 17.
     */
    private LegalNoticesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[30]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[26]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[24]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[6]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[5]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[7]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[8]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[12]
            , (android.view.View) bindings[11]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[10]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[25]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[9]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[3]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[23]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[22]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[31]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[21]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[27]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[20]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[18]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[19]
            , (android.widget.LinearLayout) bindings[32]
            , (android.view.View) bindings[14]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[15]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[13]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[29]
            , (com.ralnoto.tracker.legacy.view.LegalNoticeView) bindings[28]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[16]
            , (com.ralnoto.tracker.legacy.view.FenveriaTextView) bindings[17]
            );
        // Slot 0 is the layout root, cast to ScrollView.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Clears the tag data binding used to find this view during mapping.
        this.scrollRoot.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        // Same tag clearing for the inner layout at slot 1.
        this.contentLayout.setTag(null);
        // Records this binding on the root so it can be fetched from that view later.
        setRootTag(root);
        // Sets the single pending bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because no variables or observed fields need their own flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings resets the flag to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were declared, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist; clearing the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
