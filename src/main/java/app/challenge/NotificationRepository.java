/*
 * Counts unread notifications for the signed-in user. Both public getters first fetch the user
 * profile. getMessageCounts then asks the messages link for counts of unseen social-category
 * messages, and getChallengeCount asks ChallengeService for challenges newer than the user's
 * stored seen time. getMessageCounts skips the network entirely when
 * MessageMarkSync.isOnlineEnabled() is true.
 */
package app.challenge;

import android.text.TextUtils;

import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import app.sync2.MessageMarkSync;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationRepository extends ApiService {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile NotificationRepository instance;

    private NotificationRepository() {
    }

    @Override
    public void reset() {
        super.reset();
    }

    private static ObservableSource fetchCounts(UserProfileResult user) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("counts", "*");
        params.put("seen", "false");
        params.put("categories", Category.SOCIAL.getCategoryString());

        // The query asks for all counts ("*") of messages not yet seen, restricted to the social
        // category string.
        return NetworkClients.getInstance().getUser().getCounts(LinkParser.findDecodedPath(user.getLinks(), "http://fenveria.com/rels#messages"), params);
    }

    private static ObservableSource fetchChallengeUnseen(UserProfileResult user) throws Exception {
        String cachedTime = user.getCustom().getChallengeSeenTime();
        // A null or empty stored time falls back to time zero, formatted as ISO UTC, so every
        // challenge counts as new.
        String seenTime = TextUtils.isEmpty(cachedTime) ? DateUtils2.formatIsoUtc(new Date(0)) : cachedTime;
        return ChallengeService.getInstance().countNewChallengesSince(seenTime);
    }

    public static NotificationRepository getInstance() {
        if (instance == null) {
            synchronized (NotificationRepository.class) {
                if (instance == null) {
                    instance = new NotificationRepository();
                }
            }
        }
        return instance;
    }

    public Observable<Count> getMessageCounts() {
        if (MessageMarkSync.isOnlineEnabled()) {
            // Returns a default-constructed Count without contacting the server.
            return Observable.just(new Count());
        } else {
            return ApiService.getInstance().getUserProfile()
                    .flatMap(NotificationRepository::fetchCounts);
        }
    }

    public Observable<Integer> getChallengeCount() {
        return ApiService.getInstance().getUserProfile()
                .flatMap(NotificationRepository::fetchChallengeUnseen);
    }
}
