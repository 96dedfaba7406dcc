package network.mailchimp;

import com.ralnoto.tracker.legacy.model.beans.MailchimpMemberInfo;
import com.ralnoto.tracker.legacy.model.beans.SubscribeUserRequest;
import com.ralnoto.tracker.legacy.model.beans.SubscribeUserResult;
import com.ralnoto.tracker.legacy.model.beans.SubscriptionResult;
import com.ralnoto.tracker.legacy.model.beans.UnsubscribeUserRequest;
import com.ralnoto.tracker.legacy.network.service.rest.mailchimp.RestMailChimp;

import io.reactivex.Observable;

/**
 * Stub implementation of the {@link RestMailChimp} interface whose calls all
 * return empty streams.
 */

public class MailchimpRestStub implements RestMailChimp {


    private static MailchimpRestStub INSTANCE;

    /**
     * Default constructor.
     */
    private MailchimpRestStub() {

    }

    /**
     * Singleton pattern implementation.
     * @return the mail chimp instance is returned.
     */
    public static MailchimpRestStub getInstance(){
        // Created on the first call. The inner null check under the class lock keeps racing
        // threads from building two instances, so one shared instance serves all callers.
        if (INSTANCE == null) {
            synchronized (MailchimpRestStub.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MailchimpRestStub();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Every method ignores its arguments and returns Observable.empty(). No request is sent from this
     * class, and null arguments are accepted.
     */
    @Override
    public Observable<MailchimpMemberInfo> getMembersInfo(String listId, String email) {
        return Observable.empty();
    }

    @Override
    public Observable<SubscriptionResult> postUser(UnsubscribeUserRequest body, String listId) {
        return Observable.empty();
    }

    @Override
    public Observable<SubscribeUserResult> subscribeUser(SubscribeUserRequest body, String listId, String email) {
        return Observable.empty();
    }

    @Override
    public Observable<SubscriptionResult> unSubscribeUser(UnsubscribeUserRequest body, String listId, String email) {
        return Observable.empty();
    }
}
