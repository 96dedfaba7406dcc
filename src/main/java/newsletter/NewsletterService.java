package newsletter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.SubscribeUserRequest;
import com.ralnoto.tracker.legacy.model.beans.UnsubscribeUserRequest;
import com.ralnoto.tracker.legacy.network.service.rest.mailchimp.RestMailChimp;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import app.net.links.NetworkClients;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * The newsletter choice of a registration: the e-mail's list member (the md5 of the lower-case
 * address) is set subscribed or unsubscribed on the mailing-list service. Written from its caller
 * (BaseAccAuthActivity.subscribeBodyAndWeight) and the mailing-list client (RestMailChimp).
 */
public class NewsletterService {

    @NonNull
    public Disposable signUp(@NonNull String email, @Nullable Boolean optIn) {
        RestMailChimp mailingList = NetworkClients.getInstance().getMailChimp();
        String member = OwnershipUtils.md5Lower(email.toLowerCase(Locale.ROOT));
        String authorization = OwnershipUtils.buildBasicAuthHeader();
        Observable<?> request = Boolean.TRUE.equals(optIn)
                ? mailingList.subscribeUser(new SubscribeUserRequest(email), member, authorization)
                : mailingList.unSubscribeUser(new UnsubscribeUserRequest(email), member, authorization);
        return request.subscribeOn(NetworkClients.ioScheduler())
                .subscribe(result -> AppLog.logDebug("Newsletter choice saved for " + email), AppLog::logException);
    }
}
