package app.challenge;

import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The social counters of the drawer (SocialCounterTask): the user's unseen messages and the
 * friend requests waiting for an answer.
 */
public class SocialRepository extends ApiService {

    private static volatile SocialRepository instance;

    private SocialRepository() {
    }

    public static SocialRepository getInstance() {
        if (instance == null) {
            synchronized (SocialRepository.class) {
                if (instance == null) {
                    instance = new SocialRepository();
                }
            }
        }
        return instance;
    }

    /** How many of the user's messages are not seen yet. */
    public Observable<Count> getNewMessagesCount() {
        Map<String, String> query = new HashMap<>();
        query.put("seen", "false");
        return userLink("messages", false).flatMap(path -> user(false).getCounts(path, query));
    }

    /** How many follow requests wait for the user's answer. */
    public Observable<Integer> getSocialCount() {
        Map<String, String> query = new HashMap<>();
        query.put("status", FollowerBody.Status.PENDING.getStatus());
        return getUserFollowers(query).map(result -> result.getData() == null ? 0 : result.getData().size());
    }
}
