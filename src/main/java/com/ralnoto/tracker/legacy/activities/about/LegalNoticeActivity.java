/*
 * Shows a legal notice screen built from fixed string resources plus support data loaded from a
 * repository. Setup installs the toolbar, fills fourteen static notice blocks, sets link handling
 * and config-driven visibility, then zips eight repository singles into one LegalNoticeContent. A
 * progress state shows while the load subscribes, bindContent switches to the content on success,
 * and load errors are reported against the footer row. Link taps in text views come back through
 * onLinkClicked. A tap on the contact row fetches support email data and either composes an email
 * or opens a browser.
 */
package com.ralnoto.tracker.legacy.activities.about;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import app.analytics.events.ScreenEventType;

import app.databinding.LegalNoticesBinding;

import app.di4.ComponentEntryPoint;

import app.support.links.LinkVariant;
import app.support.links.SupportEmailDataModel;
import app.support.links.SupportInfoSource;
import app.support.links.SupportRepository;

import com.ralnoto.tracker.legacy.activities.BaseBindingActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.EmailMessage;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.EmailMessageFetcher;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import io.reactivex.Single;

import browser.BrowserLauncher;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class LegalNoticeActivity extends BaseBindingActivity<LegalNoticesBinding> implements LinkClickMovementMethod.LinkClickListener {

    /**
     * Set during onCreate injection, or through LegalNoticeFields; supplies the support header and
     * subject for contact emails.
     */
    @Inject SupportInfoSource noticeSource;

    /**
     * Source of the eight singles zipped in setupToolbar.
     */
    @Inject SupportRepository noticePresenter;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(StringIds.legal_notice_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Zip combiner that unwraps each OptionalValue in source order, so the parameter order must
     * match the zip order. For example, the support phone becomes title, the footer becomes
     * subtitle and the support link becomes contact.
     */
    private static LegalNoticeContent createContent(
            OptionalValue<String> title,
            OptionalValue<String> subtitle,
            OptionalValue<String> description,
            OptionalValue<String> label,
            LinkVariant contact,
            OptionalValue<String> copyright,
            OptionalValue<String> license,
            OptionalValue<String> notice
    ) throws Exception {
        return new LegalNoticeContent(title.value, subtitle.value, description.value, label.value, contact,
                copyright.value, license.value, notice.value);
    }

    /**
     * Runs when the zip is subscribed: hides the content row and shows the footer row, which
     * bindContent reverses on success.
     */
    private void showProgress(io.reactivex.disposables.Disposable d) throws Exception {
        binding.actionRow.setVisibility(View.GONE);
        binding.footerRow.setVisibility(View.VISIBLE);
    }

    private void sendEmail(EmailMessage message) {
        startActivity(OwnershipUtils.createEmailIntent(message));
    }

    /**
     * Does nothing when the contact has no link. An EMAIL type composes a message to that address
     * with the fetched header and subject; any other type is opened in the browser after
     * ensureHttpScheme, with launch failures logged.
     */
    private void handleContact(LegalNoticeContent content, SupportEmailDataModel supportData) throws Exception {
        String link = content.contact.getLink();
        if (link != null) {
            if (content.contact.getType() == LinkVariant.LinkType.EMAIL) {
                EmailMessageFetcher.requestEmailMessage(this, this::sendEmail, content.contact.getLink()
                        , supportData.getHeader(), supportData.getSubject());
            } else {
                try {
                    BrowserLauncher.open(this, NetworkUtils.ensureHttpScheme(link));
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    /**
     * Hands the failure to ApiErrors, with the footer row as its view.
     */
    private void onContactError(Throwable e) throws Exception {
        ApiErrors.showErrorUnlessOffline(e, binding.footerRow, null);
    }

    /**
     * Each tap fetches support data afresh: invoke runs on the computation scheduler, the result
     * is delivered on the main thread, and the subscription joins disposables.
     */
    private void onContactClicked(LegalNoticeContent content, View v) {
        disposables.add(noticeSource.invoke().subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> handleContact(content, data), this::onContactError));
    }

    /**
     * Fields are bound in the order they were zipped. Afterwards the footer row is swapped for the
     * content row, and the contact click listener captures this content for later taps.
     */
    private void bindContent(LegalNoticeContent content) throws Exception {
        binding.contactText.setText(content.title);
        binding.footerText.setText(content.subtitle);
        binding.titleText.setTextWithMarkDown(content.description);
        binding.bodyText.setText(content.label);
        binding.headerText.setText(content.contact.getLink());
        // The contact row is hidden when there is no link or the contact section is disabled.
        binding.headerText.setVisibility(content.contact.getLink() == null
                || !AppConfig.isContactSectionEnabled() ? View.GONE
                : View.VISIBLE);
        binding.linkText.setText(content.copyright);
        binding.captionText.setText(content.license);
        binding.hintText.setTextWithMarkDown(content.notice);

        // Reverses showProgress once data is bound.
        binding.footerRow.setVisibility(View.GONE);
        binding.actionRow.setVisibility(View.VISIBLE);

        binding.headerText.setOnClickListener(v -> onContactClicked(content, v));
    }

    private void onLoadError(Throwable e) throws Exception {
        ApiErrors.showErrorUnlessOffline(e, binding.footerRow, null);
    }

    @Override
    protected void setupToolbar() {
        initToolbar();

        // The HTML resource's links reach onLinkClicked through the custom movement method instead
        // of the default link handling.
        binding.dateText.setMovementMethod(new LinkClickMovementMethod(this));
        binding.dateText.setText(Html.fromHtml(getResources().getString(StringIds.legal_notice_html)));

        binding.noticeSeven.setTexts(StringIds.notice_seven_title, StringIds.notice_seven_text);
        binding.noticeEight.setTexts(StringIds.notice_eight_title, StringIds.notice_eight_text);
        binding.noticeFour.setTexts(StringIds.notice_four_title, StringIds.notice_four_text);
        binding.noticeSix.setTexts(StringIds.notice_six_title, StringIds.notice_six_text);
        binding.noticeTwo.setTexts(StringIds.notice_two_title, StringIds.notice_two_text);
        binding.noticeOne.setTexts(StringIds.notice_one_title, StringIds.notice_one_text);
        binding.cookieNotice.setTexts(StringIds.cookie_notice_title, StringIds.cookie_notice_text);
        binding.licenseNotice.setTexts(StringIds.license_notice_title, StringIds.license_notice_text);
        binding.termsNotice.setTexts(StringIds.terms_notice_title, StringIds.terms_notice_text);
        binding.noticeFive.setTexts(StringIds.notice_five_title, StringIds.notice_five_text);
        binding.noticeTen.setTexts(StringIds.notice_ten_title, StringIds.notice_ten_text);
        binding.noticeNine.setTexts(StringIds.notice_nine_title, StringIds.notice_nine_text);
        binding.privacyNotice.setTexts(StringIds.privacy_notice_title, StringIds.privacy_notice_text);
        binding.noticeThree.setTexts(StringIds.notice_three_title, StringIds.notice_three_text);

        // The footer text uses the same link routing, so tapping it goes to onLinkClicked too.
        binding.footerText.setMovementMethod(new LinkClickMovementMethod(this));

        binding.headerText.setPaintFlags(binding.headerText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (!AppConfig.isNoticeSectionEnabled()) {
            binding.captionText.setVisibility(View.GONE);
            binding.hintText.setVisibility(View.GONE);
            binding.dividerLine.setVisibility(View.GONE);
        }

        if (!AppConfig.isContactSectionEnabled()) {
            binding.bodyText.setVisibility(View.GONE);
            binding.headerText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(binding.versionText.getText()) && TextUtils.isEmpty(binding.copyrightText.getText())) {
            binding.copyrightText.setVisibility(View.GONE);
            binding.versionText.setVisibility(View.GONE);
            binding.spacerLine.setVisibility(View.GONE);
        }

        if (!AppConfig.isDescriptionEnabled()) {
            binding.subtitleText.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
        }

        // Single.zip emits once all eight singles succeed and fails if any one fails. It is
        // converted to an Observable so RxSchedulers.applySchedulers can be composed before
        // subscribing.
        disposables.add(Single.zip(noticePresenter.observeSupportPhone(), noticePresenter.observeFooter(),
                noticePresenter.observeSupportEmail(),
                noticePresenter.observeSubject(),
                noticePresenter.observeSupportLink(),
                noticePresenter.observeHeader(),
                noticePresenter.observeTitle(),
                noticePresenter.observeMessage(),
                LegalNoticeActivity::createContent)
                .doOnSubscribe(this::showProgress)
                .toObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::bindContent, this::onLoadError));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);
        // Runs after the component has injected both fields.
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.LEGAL_NOTICE_SCREEN_CREATED,
                TrackingState.of(getString(StringIds.legal_notice_screen_name)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_legal_notice;
    }

    @Override
    public boolean onLinkClicked(@Nullable String link) {
        // A null link is passed on as null, and non-null links get ensureHttpScheme first.
        // Returning true tells LinkClickMovementMethod the touch was consumed.
        BrowserLauncher.open(this, link != null ? NetworkUtils.ensureHttpScheme(link) : link);
        return true;
    }

    /**
     * One zipped load result; bindContent reads it, and the contact click handler keeps it for the
     * tap.
     */
    private static class LegalNoticeContent {
        String title;
        String subtitle;
        String description;
        String label;
        /**
         * Carries both the link and its type; handleContact branches on the type.
         */
        LinkVariant contact;
        String copyright;
        String license;
        String notice;

        public LegalNoticeContent(String title, String subtitle, String description,
                                  String label, LinkVariant contact,
                                  String copyright, String license, String notice) {
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.label = label;
            this.contact = contact;
            this.copyright = copyright;
            this.license = license;
            this.notice = notice;
        }
    }
}
