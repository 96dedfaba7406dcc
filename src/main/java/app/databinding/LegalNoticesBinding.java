/*
 * Gives typed, non-null access to the thirty-one views of a legal notices screen: notice views,
 * text views, two row layouts and two plain views. A subclass finds them in the inflated tree and
 * passes them to the protected constructor in one fixed order. Each view is stored once in a final
 * field and never reassigned. No variables are declared, so nothing in this binding writes content
 * into these views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract so a subclass supplies the lookup; this class only holds the references and hands the
 * root to the base class.
 */
public abstract class LegalNoticesBinding extends ViewDataBinding {

    // bindings
    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView privacyNotice;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView termsNotice;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView cookieNotice;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView titleText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView subtitleText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView bodyText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView headerText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView footerText;

    /**
     * Typed as a LinearLayout row, not a text view, so text methods are not available on it.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout actionRow;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView hintText;

    /**
     * Held only as a plain View, so just the generic view methods can be called without a cast.
     */
    @androidx.annotation.NonNull
    public final android.view.View dividerLine;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView captionText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView licenseNotice;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView linkText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView contactText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeOne;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeTwo;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeThree;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeFour;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeFive;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeSix;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeSeven;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeEight;

    /**
     * The second row layout; like actionRow, it is typed as a LinearLayout.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout footerRow;

    @androidx.annotation.NonNull
    public final android.view.View spacerLine;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView versionText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView copyrightText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeNine;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.LegalNoticeView noticeTen;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView priceText;

    @androidx.annotation.NonNull
    public final com.ralnoto.tracker.legacy.view.FenveriaTextView dateText;

    protected LegalNoticesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralnoto.tracker.legacy.view.LegalNoticeView privacyNotice
        , com.ralnoto.tracker.legacy.view.LegalNoticeView termsNotice
        , com.ralnoto.tracker.legacy.view.LegalNoticeView cookieNotice
        , com.ralnoto.tracker.legacy.view.FenveriaTextView titleText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView subtitleText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView bodyText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView headerText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView footerText
        , android.widget.LinearLayout actionRow
        , com.ralnoto.tracker.legacy.view.FenveriaTextView hintText
        , android.view.View dividerLine
        , com.ralnoto.tracker.legacy.view.FenveriaTextView captionText
        , com.ralnoto.tracker.legacy.view.LegalNoticeView licenseNotice
        , com.ralnoto.tracker.legacy.view.FenveriaTextView linkText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView contactText
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeOne
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeTwo
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeThree
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeFour
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeFive
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeSix
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeSeven
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeEight
        , android.widget.LinearLayout footerRow
        , android.view.View spacerLine
        , com.ralnoto.tracker.legacy.view.FenveriaTextView versionText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView copyrightText
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeNine
        , com.ralnoto.tracker.legacy.view.LegalNoticeView noticeTen
        , com.ralnoto.tracker.legacy.view.FenveriaTextView priceText
        , com.ralnoto.tracker.legacy.view.FenveriaTextView dateText
        ) {
        // Java requires the base-class call before any field assignment; the base receives the
        // component, the root and the count of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each line copies one argument into its final field; these are the only writes those
        // fields ever get.
        this.privacyNotice = privacyNotice;
        this.termsNotice = termsNotice;
        this.cookieNotice = cookieNotice;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.headerText = headerText;
        this.footerText = footerText;
        this.actionRow = actionRow;
        this.hintText = hintText;
        this.dividerLine = dividerLine;
        this.captionText = captionText;
        this.licenseNotice = licenseNotice;
        this.linkText = linkText;
        this.contactText = contactText;
        this.noticeOne = noticeOne;
        this.noticeTwo = noticeTwo;
        this.noticeThree = noticeThree;
        this.noticeFour = noticeFour;
        this.noticeFive = noticeFive;
        this.noticeSix = noticeSix;
        this.noticeSeven = noticeSeven;
        this.noticeEight = noticeEight;
        this.footerRow = footerRow;
        this.spacerLine = spacerLine;
        this.versionText = versionText;
        this.copyrightText = copyrightText;
        this.noticeNine = noticeNine;
        this.noticeTen = noticeTen;
        this.priceText = priceText;
        this.dateText = dateText;
    }

}
