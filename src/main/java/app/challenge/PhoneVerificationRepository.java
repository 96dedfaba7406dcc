/*
 * Drives a phone-number verification flow through one process-wide instance: each public call
 * first obtains a root result through the token client, finds the right profile link in it, and
 * then sends the MFA request to that link. The verify, resend and add-number calls also toggle the
 * application's progress indicator, turning it on when subscribed and off when the stream ends,
 * errors or is disposed. Both profile reads use the same MFA getter but resolve different links.
 */
package app.challenge;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.mfa.AddPhoneNumberRequest;
import com.ralnoto.tracker.legacy.model.beans.mfa.PostPhoneVerificationCodeRequest;
import com.ralnoto.tracker.legacy.model.beans.mfa.Profile;
import com.ralnoto.tracker.legacy.model.beans.mfa.ResendPhoneVerificationCodeRequest;
import com.ralnoto.tracker.legacy.network.service.rest.RestMfa;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;

import app.net.links.NetworkClients;
import app.net.links.LinkParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.disposables.Disposable;

import app.resources.MainApplication;

public final class PhoneVerificationRepository {
    private final RestToken tokenApi;
    private final RestMfa mfaApi;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance.
     */
    private static volatile PhoneVerificationRepository instance = null;

    private PhoneVerificationRepository() {
        // MFA calls go through the interactive client, while the token client that fetches the
        // root is built from a plain one, so the two are separate Retrofit instances.
        mfaApi = NetworkClients.getInstance().getInteractiveRetrofit()
                .create(RestMfa.class);
        tokenApi = NetworkClients.getInstance().buildPlainRetrofit()
                .create(RestToken.class);
    }

    /**
     * The unlocked check skips synchronization once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static PhoneVerificationRepository getInstance() {
        if (instance == null) {
            synchronized (PhoneVerificationRepository.class) {
                if (instance == null) {
                    instance = new PhoneVerificationRepository();
                }
            }
        }
        return instance;
    }

    public Observable<Profile> verifyPhoneNumber(@NonNull String code) {
        // Subscribing shows the progress indicator before the root fetch starts, and doFinally
        // hides it on completion, error or disposal, so a failed code post does not leave it
        // showing.
        return tokenApi.fetchRootObservable(2)
                .flatMap(root -> requestPhoneVerification(code, root))
                .doOnSubscribe(d -> showProgressForVerify(d))
                .doFinally(() -> hideProgressForVerify());
    }

    public Observable<Profile> resendVerificationCode() {
        return tokenApi.fetchRootObservable(2)
                .flatMap(root -> resendPhoneVerification(root))
                .doOnSubscribe(d -> showProgressForResend(d))
                .doFinally(() -> hideProgressForResend());
    }

    public Observable<Profile> addPhoneNumber(@NonNull String countryCode, @NonNull String phoneNumber) {
        return tokenApi.fetchRootObservable(2)
                .flatMap(root -> sendAddPhoneNumber(countryCode, phoneNumber, root))
                .doOnSubscribe(d -> showProgressForAddPhone(d))
                .doFinally(() -> hideProgressForAddPhone());
    }

    /**
     * Reads the profile from the verify link, unlike getProfile, which reads it from the plain
     * profile link.
     */
    public Observable<Profile> getVerifyProfile() {
        return tokenApi.fetchRootObservable(2)
                .flatMap(this::fetchVerifyProfile);
    }

    public Observable<Profile> getProfile() {
        return tokenApi.fetchRootObservable(2)
                .flatMap(this::fetchProfile);
    }

    private ObservableSource<Profile> sendAddPhoneNumber(
            String countryCode, String phoneNumber, RootResult rootResult) throws Exception {
        // Adding a number posts to the same profile link that getProfile reads, not to the verify
        // link.
        final String requestNumberUrl =
                LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#profile-me");
        return mfaApi.addPhoneNumber(requestNumberUrl, new AddPhoneNumberRequest(countryCode, phoneNumber));
    }

    /**
     * The Disposable argument is unused; it exists so the method fits the consumer that
     * doOnSubscribe expects.
     */
    private static void showProgressForAddPhone(@NonNull Disposable disposable) throws Exception {
        MainApplication.getInstance().getSdkHelper().setProgressVisible(true);
    }

    private static void hideProgressForAddPhone() throws Exception {
        MainApplication.getInstance().getSdkHelper().setProgressVisible(false);
    }

    private ObservableSource fetchVerifyProfile(RootResult rootResult) throws Exception {
        final String requestProfileUrl =
                LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#profile-me-verify");
        return mfaApi.getProfile(requestProfileUrl);
    }

    private ObservableSource fetchProfile(RootResult rootResult) throws Exception {
        final String requestProfileUrl =
                LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#profile-me");
        return mfaApi.getProfile(requestProfileUrl);
    }

    private ObservableSource<Profile> requestPhoneVerification(String code,
                                          RootResult rootResult) throws Exception {
        final String postPhoneVerificationUrl =
                LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#profile-me-verify");
        // The code the user entered is wrapped in a request body and posted to the verify link,
        // the same link that resend uses.
        return mfaApi.postPhoneVerificationCode(postPhoneVerificationUrl, new PostPhoneVerificationCodeRequest(code));
    }

    private static void showProgressForVerify(@NonNull Disposable disposable) throws Exception {
        MainApplication.getInstance().getSdkHelper().setProgressVisible(true);
    }

    private static void hideProgressForVerify() throws Exception {
        MainApplication.getInstance().getSdkHelper().setProgressVisible(false);
    }

    private ObservableSource<Profile> resendPhoneVerification(RootResult rootResult) throws Exception {
        final String resendPhoneVerificationUrl =
                LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#profile-me-verify");
        // The resend request always names the sms channel.
        return mfaApi.resendPhoneVerificationCode(resendPhoneVerificationUrl, new ResendPhoneVerificationCodeRequest("sms"));
    }

    private static void showProgressForResend(@NonNull Disposable disposable) throws Exception {
        MainApplication.getInstance().getSdkHelper().setProgressVisible(true);
    }

    private static void hideProgressForResend() throws Exception {
        MainApplication.getInstance().getSdkHelper().setProgressVisible(false);
    }
}
