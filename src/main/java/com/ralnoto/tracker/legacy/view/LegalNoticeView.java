/*
 * Shows a library title and its licence text from string resources, inflating its layout into
 * itself and binding the two TextViews through ButterKnife. The bindings follow the window: they
 * are released on detach and restored on the next attach. Links in a title set through setTexts
 * are routed to onLinkClicked, which opens them with BrowserLauncher.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.activities.about.LinkClickMovementMethod;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import browser.BrowserLauncher;

import app.resources.LayoutIds;

public class LegalNoticeView extends LinearLayout implements LinkClickMovementMethod.LinkClickListener {

    @BindView(5395)
    TextView mLibraryTitle;
    @BindView(5396)
    TextView mLicence;
    /**
     * Non-null while the TextViews are bound. It is null after a detach until onAttachedToWindow
     * binds again.
     */
    private Unbinder unbinder;

    public LegalNoticeView(@NonNull final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegalNoticeView(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutResId runs inside the constructor, before a subclass's own fields are
        // initialised, so an override must not depend on them.
        View v = inflater.inflate(getLayoutResId(), this, true);
        unbinder = ButterKnife.bind(this, v);
    }

    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.view_legal_notice;
    }

    /**
     * Sets the title, whose links are handled by this view, and the licence text.
     *
     * @param titleResId   String resource of the title
     * @param licenceResId String resource of the licence
     */
    public void setTexts(@StringRes final int titleResId, @StringRes final int licenceResId) {
        mLibraryTitle.setText(titleResId);
        mLibraryTitle.setMovementMethod(new LinkClickMovementMethod(this));
        mLicence.setText(licenceResId);
    }

    /**
     * Unlike setTexts, this installs no movement method, so links in this title reach
     * onLinkClicked only if setTexts installed it earlier.
     */
    public void setLibraryTitle(@StringRes final int resId) {
        mLibraryTitle.setText(resId);
    }

    public void setLicence(@StringRes final int resId) {
        mLicence.setText(resId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again only after a detach has cleared the unbinder. The first attach keeps the
        // binding made in the constructor.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the bound TextViews are null until the view is attached again. Texts can be
        // set only while the bindings exist.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
        // Clearing the reference makes the next attach bind again. It also stops this binding from
        // being unbound a second time, which the binding class rejects with IllegalStateException.
        unbinder = null;
    }

    @Override
    public boolean onLinkClicked(@Nullable final String link) {
        BrowserLauncher.openLink(getContext(), link);
        // Returns true for every link, including null, so the click counts as handled. The link is
        // passed to BrowserLauncher as it is.
        return true;
    }
}
