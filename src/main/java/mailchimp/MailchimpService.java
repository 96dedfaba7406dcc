package mailchimp;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.MailchimpMemberInfo;
import com.ralnoto.tracker.legacy.model.beans.SubscribeUserRequest;
import com.ralnoto.tracker.legacy.model.beans.UnsubscribeUserRequest;
import com.ralnoto.tracker.legacy.network.service.rest.mailchimp.RestMailChimp;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import app.net.links.NetworkClients;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * The newsletter switch of the settings: the e-mail's list member (the md5 of the lower-case
 * address) is read, subscribed or unsubscribed on the mailing-list service (RestMailChimp), as
 * NewsletterService does at registration. Answers reach the observer on the main thread.
 */
public class MailchimpService {

    @NonNull
    private RestMailChimp api() {
        return NetworkClients.getInstance().getMailChimp();
    }

    @NonNull
    private static String member(@NonNull String email) {
        return OwnershipUtils.md5Lower(email.toLowerCase(Locale.ROOT));
    }

    @NonNull
    public Disposable subscribeMember(@NonNull String email, @NonNull MailchimpObserver<Object> observer) {
        return api().subscribeUser(new SubscribeUserRequest(email), member(email), OwnershipUtils.buildBasicAuthHeader())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    @NonNull
    public Disposable unsubscribeMember(@NonNull String email, @NonNull MailchimpObserver<Object> observer) {
        return api().unSubscribeUser(new UnsubscribeUserRequest(email), member(email), OwnershipUtils.buildBasicAuthHeader())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    @NonNull
    public Disposable getMemberInfo(@NonNull String email, @NonNull MailchimpObserver<MailchimpMemberInfo> observer) {
        return api().getMembersInfo(member(email), OwnershipUtils.buildBasicAuthHeader())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    /**
     * Adds an address the list does not know yet, as a member that has not subscribed.
     */
    @NonNull
    public Disposable subscribe(@NonNull String email, @NonNull SubscribeRequest request) {
        return api().postUser(new UnsubscribeUserRequest(email), OwnershipUtils.buildBasicAuthHeader())
                .subscribeOn(NetworkClients.ioScheduler())
                .subscribe(result -> AppLog.logDebug("Mailing-list member added for " + email), AppLog::logException);
    }
}
