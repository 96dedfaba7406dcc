/*
 * Builds a support email in the background and hands it to a callback on the main-thread
 * scheduler, showing a progress dialog while it runs. requestEmailMessage opens the dialog, then
 * picks one of three observables by AppConfig flags: service connections zipped with user name and
 * profile id, connections zipped with the tenant, or connections alone. Each feeds an assembler
 * that fills an EmailMessage through ReportBuilder. Completion or error dismisses the dialog, and
 * on error a shorter report without connection data is sent instead.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import app.challenge.CatalogRepository;

import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.model.EmailMessage;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant;

import com.ralnoto.tracker.legacy.network.service.ApiService;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.resources.AppConfig;
import app.resources.StringIds;

/**
 * Builds the support email on a background scheduler and delivers it on the scheduler returned by
 * AndroidSchedulers.mainThread(). On error the caller still gets a message, but with fewer details.
 */
public class EmailMessageFetcher {

    /**
     * onMessage runs on the main-thread scheduler, once for each message the stream emits and once
     * from the error path.
     */
    public interface EmailMessageCallback {

        void onMessage(EmailMessage message);
    }

    /**
     * Called from both onError and onComplete, so the progress dialog opened by initTracking is
     * dismissed whichever way the stream ends.
     */
    static void finishRequest() {
        stopTracking();
    }

    /**
     * Passes null as the address, with the default subject and body string resources.
     */
    public static Disposable requestDefaultEmailMessage(final Context context, final EmailMessageCallback callback) {
        return requestEmailMessage(context, callback, null, context.getString(StringIds.emailSubject), context.getString(StringIds.emailText));
    }

    public static Disposable requestEmailMessage(final Context context, final EmailMessageCallback callback, @Nullable String email, final String subject, final String text) {
        // Showing the progress dialog is best effort: an exception here is only logged and the
        // request still proceeds.
        try {
            initTracking(context);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        final Observable<EmailMessage> messageObservable;
        // User details take precedence over either tenant flag; with none of the three flags set
        // the offline variant runs, which makes no ApiService call.
        if (AppConfig.isUserDetailsEnabled()) {
            messageObservable = buildNetworkEmailMessage(context, email, text);
        } else if (AppConfig.isTenantIdEnabled() || AppConfig.isTenantSupportEnabled()) {
            messageObservable = buildTenantEmailMessage(context, email, subject, text);
        } else {
            messageObservable = buildOfflineEmailMessage(context, email, subject, text);
        }
        // Work is subscribed on the NetworkClients io scheduler and observed on the main thread;
        // the returned Disposable lets the caller cancel the request.
        return messageObservable.subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<EmailMessage>() {
                    @Override
                    public void onNext(EmailMessage message) {
                        callback.onMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fallback report passes null to appendConnections and leaves out
                        // user, profile and tenant data, so the caller still gets a message when a
                        // fetch fails.
                        AppLog.logException(e);
                        finishRequest();
                        ReportBuilder builder = new ReportBuilder(context)
                                .appendText(subject)
                                .appendDivider()
                                .appendAppVersion()
                                .appendDeviceModel()
                                .appendConnections(null)
                                .appendInstallId()
                                .appendDivider();
                        // The fallback uses the caller's address, never a tenant support address.
                        EmailMessage emailMessage = EmailMessage.getEmailMessage(context, email, text);
                        emailMessage.setMessage(builder.build());
                        callback.onMessage(emailMessage);
                    }

                    @Override
                    public void onComplete() {
                        // Nothing is delivered here, because onNext already did it. When an empty
                        // connection list is filtered out, the stream can complete without onNext
                        // and the callback is never called.
                        finishRequest();
                    }
                });
    }

    /**
     * Zip waits for one item from each of the three sources before assembling. An empty connection
     * list is dropped by the filter, so no message is built from it, and an error in any source
     * goes to onError.
     */
    private static Observable<EmailMessage> buildNetworkEmailMessage(final Context context, final @Nullable String email, final String text) {
        return Observable.zip(CatalogRepository.getInstance().getServiceConnections(new HashMap<>()).filter(SafeValues::isNotEmpty),
                ApiService.getInstance().getUser().map(user -> SafeValues.stringOrEmpty(user.getDisplayName())),
                ApiService.getInstance().getProfile(LocalDataStore.getCurrentUserId()).map(UserProfileResult::getId),
                (workouts, customer, userProfile) -> assembleEmailMessage(context, email, text, workouts, customer, userProfile));
    }

    /**
     * Needs only the connection list, so this path works without user or tenant calls.
     */
    private static Observable<EmailMessage> buildOfflineEmailMessage(final Context context, final @Nullable String email, final String subject, final String emailBody) {
        return CatalogRepository.getInstance().getServiceConnections(new HashMap<>()).filter(SafeValues::isNotEmpty)
                .map(workouts -> assembleWorkoutMessage(context, subject, email, emailBody, workouts));
    }

    /**
     * getTenant falls back to an empty Tenant, so a missing tenant still lets the zip emit; its
     * empty fields are then skipped in assembleTenantMessage.
     */
    private static Observable<EmailMessage> buildTenantEmailMessage(final Context context, final String email, final String subject, final String body) {
        return Observable.zip(CatalogRepository.getInstance().getServiceConnections(new HashMap<>()).filter(SafeValues::isNotEmpty),
                ApiService.getInstance().getTenant().defaultIfEmpty(new Tenant()),
                (workouts, tenant) -> assembleTenantMessage(context, subject, body, email, workouts, tenant));
    }

    private static void stopTracking() {
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * Assembles an {@link EmailMessage} from the fetched workouts, user and profile data.
     */
    private static EmailMessage assembleEmailMessage(final Context context, final String email, final String text, final List workouts, final String customer, final String userProfile) throws Exception {
        // Unlike the other assemblers, the body opens with newlines instead of the subject, and
        // after the connections it adds the customer name, the profile id, and first-name,
        // last-name, install-id and email entries.
        ReportBuilder builder = new ReportBuilder(context)
                .appendNewlines()
                .appendDivider()
                .appendAppVersion()
                .appendDeviceModel()
                .appendConnections(workouts)
                .appendSecondaryLine(customer)
                .appendUserId(userProfile)
                .appendFirstName()
                .appendLastName()
                .appendInstallId()
                .appendEmail()
                .appendDivider();
        EmailMessage emailMessage = EmailMessage.getEmailMessage(context, email, text);
        emailMessage.setMessage(builder.build());
        return emailMessage;
    }


    private static EmailMessage assembleWorkoutMessage(final Context context, final String subject, final String email, final String text, final List workouts) throws Exception {
        ReportBuilder builder = new ReportBuilder(context)
                .appendText(subject)
                .appendStringRes(StringIds.emailHeading)
                .appendStringRes(StringIds.emailSubheading)
                .appendDivider()
                .appendAppVersion()
                .appendDeviceModel()
                .appendConnections(workouts);
        // Exactly one of nickname or install id is appended before the closing divider, chosen by
        // the extended-details flag.
        if (AppConfig.isExtendedDetailsEnabled()) {
            builder.appendNickname();
        } else {
            builder.appendInstallId();
        }
        builder.appendDivider();
        EmailMessage emailMessage = EmailMessage.getEmailMessage(context, email, text);
        emailMessage.setMessage(builder.build());
        return emailMessage;
    }


    private static EmailMessage assembleTenantMessage(final Context context, final String subject, final String text, final String email, final List workouts, final Tenant tenant) throws Exception {
        ReportBuilder builder = new ReportBuilder(context)
                .appendText(subject)
                .appendDivider()
                .appendAppVersion()
                .appendDeviceModel()
                .appendConnections(workouts)
                .appendInstallId()
                .appendDivider();
        // Tenant id and name are added only when the flag is set and both are non-empty; they come
        // after the closing divider.
        if (AppConfig.isTenantIdEnabled() && !SafeValues.isTextEmpty(tenant.getExternalId()) && !SafeValues.isTextEmpty(tenant.getName())) {
            builder.appendDeviceName(tenant.getExternalId());
            builder.appendSecondaryLine(tenant.getName());
        }
        EmailMessage emailMessage;
        // The tenant's support address replaces the caller's address only when the default
        // recipient is not forced, tenant support is on, and the tenant has a custom non-empty
        // support email.
        if (!AppConfig.isDefaultRecipientForced() && AppConfig.isTenantSupportEnabled() &&
                tenant.getCustom() != null && !SafeValues.isTextEmpty(tenant.getCustom().getSupportEmail())) {
            emailMessage = EmailMessage.getEmailMessage(context, tenant.getCustom().getSupportEmail(), text);
        } else {
            emailMessage = EmailMessage.getEmailMessage(context, email, text);
        }
        emailMessage.setMessage(builder.build());
        // The subject is rebuilt from the tenantEmailSubject resource and the external id, with an
        // empty string when that id is null; the subject argument survives only as the first body
        // line.
        emailMessage.setSubject(SafeValues.getStringOrEmpty(context, StringIds.tenantEmailSubject, SafeValues.stringOrEmpty(tenant.getExternalId())));

        return emailMessage;
    }

    private static void initTracking(final Context context) {
        DialogHelper.getInstance().showProgressIfNotShowing(context);
    }

}
