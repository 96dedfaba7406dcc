/*
 * Shows an about screen whose setup underlines the tappable texts, fills the contact row and the
 * version line, and hides the contact and description rows when their config flags are off. The
 * contact row first gets a URL or a plain label, and when the default email is enabled an async
 * fetch can later replace that with the first fetched address. Taps on three text views reach
 * onScreenTextViewPressed. It either opens a URL in the browser or, for the contact row with no
 * contact URL configured, fetches an email message and starts an email intent. Async work goes
 * into the inherited disposables, and onDestroy disposes the AutoLoginLinks singleton after the
 * base teardown.
 */
package com.ralnoto.tracker.legacy.activities.about;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.OnClick;

import app.analytics.events.ScreenEventType;

import app.databinding.TextGridBinding;

import com.ralnoto.tracker.legacy.activities.BaseBindingActivity;
import com.ralnoto.tracker.legacy.common.AutoLoginLinks;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.EmailMessage;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.EmailMessageFetcher;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import browser.BrowserLauncher;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

@Deprecated
public class AboutFenveriaActivity extends BaseBindingActivity<TextGridBinding> {

    private String getWebsiteUrl() {
        return getString(StringIds.website_url);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(StringIds.about_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Callback for the fetched default message when the contact row acts as an email link; it
     * builds the intent with OwnershipUtils and starts it.
     */
    private void sendEmail(EmailMessage message) {
        startActivity(OwnershipUtils.createEmailIntent(message));
    }

    /**
     * Overwrites the contact text only when the message holds at least one address. A null
     * message, a null array or an empty array leave the label set in setupToolbar.
     */
    private void showFirstEmail(EmailMessage message) {
        if (message != null && message.getEmails() != null && message.getEmails().length > 0) {
            binding.fourthText.setText(message.getEmails()[0]);
        }
    }

    /**
     * Exceptions from the browser launcher are logged rather than thrown back into the click
     * handler.
     */
    private void openUrl(String url) {
        try {
            BrowserLauncher.open(this, url);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * A null version is shown as a dash, so the text becomes the version label, a space and "-";
     * otherwise the real version follows the space.
     */
    private void showVersion() {
        String version = OwnershipUtils.getAppVersion();
        final String versionText;
        if (version == null) {
            versionText = "-";
        } else {
            versionText = version;
        }
        binding.ninthText.setText(getString(StringIds.version_label) + " " + versionText);
    }

    @Override
    protected void setupToolbar() {
        binding.eighthText.setPaintFlags(binding.eighthText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.seventhText.setPaintFlags(binding.seventhText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Initial contact text; when the default email is shown, the subscription below may
        // replace it later on the main flow.
        binding.fourthText.setText(AppConfig.isContactUrlEnabled() ? StringIds.contact_url : StringIds.contact_label);

        if (AppConfig.isDefaultEmailShown()) {
            disposables.add(EmailMessageFetcher.requestDefaultEmailMessage(this, this::showFirstEmail));
        }

        binding.fourthText.setPaintFlags(binding.fourthText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        initToolbar();
        showVersion();

        // With the contact section off, the contact heading and the contact row are both hidden,
        // whatever text they hold.
        if (!AppConfig.isContactSectionEnabled()) {
            binding.thirdText.setVisibility(View.GONE);
            binding.fourthText.setVisibility(View.GONE);
        }

        if (!AppConfig.isDescriptionEnabled()) {
            binding.secondText.setVisibility(View.GONE);
            binding.firstText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.ABOUT_APP_SCREEN_CREATED,
                TrackingState.of(getClass(), getClass()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy, so the singleton's links are disposed once the activity's
        // own teardown has finished.
        AutoLoginLinks.getInstance().dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes back, but the event still falls through to the superclass, whose
            // result is returned.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick({ViewIds.seventh_text, ViewIds.five_text, ViewIds.fourth_text})
    public void onScreenTextViewPressed(View view) {
        String action = "";
        int viewId = view.getId();
        if (viewId == ViewIds.seventh_text) {
            action = getString(StringIds.info_url);
            // Only the info link is passed through ensureHttpScheme; the contact URL below is
            // opened as stored.
            action = NetworkUtils.ensureHttpScheme(action);
        } else if (viewId == ViewIds.five_text) {
            // The website link goes through openUrl and returns early, so it skips the shared
            // launch at the end.
            openUrl(getWebsiteUrl());
            return;
        } else if (viewId == ViewIds.fourth_text) {
            // Without a contact URL the row acts as an email link: the default message is fetched,
            // handed to sendEmail, and the subscription is kept in disposables.
            if (!AppConfig.isContactUrlEnabled()) {
                disposables.add(
                        EmailMessageFetcher.requestDefaultEmailMessage(this, this::sendEmail));
                return;
            } else {
                action = getString(StringIds.contact_url);
            }
        }

        // Shared launch for the info and contact URLs; failures are logged the same way as in
        // openUrl.
        try {
            BrowserLauncher.open(this, action);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.screenAboutProvider;
    }

}
