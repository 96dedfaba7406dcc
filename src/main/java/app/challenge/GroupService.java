/*
 * Looks up groups by id: the ids go into one comma-separated query parameter, and the request path
 * is the decoded groups link taken from the links of the API root.
 */
package app.challenge;

import android.text.TextUtils;

import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import io.reactivex.Observable;

/**
 * The groups the user follows, read by id through the root's groups link.
 */
public class GroupService extends ApiService {

    public GroupService() {
    }

    public Observable<GroupsResult> getGroups(List<String> groupIds) {
        Map<String, String> query = new HashMap<>();
        // Example: ids a, b and c become ids=a,b,c, and an empty list sends an empty value.
        query.put("ids", TextUtils.join(",", groupIds));
        return getRoot(false, false)
                .flatMap(root -> NetworkClients.getInstance().getGroup()
                        .getGroups(LinkParser.findDecodedPath(root.getLinks(), "http://fenveria.com/rels#groups"), query));
    }
}
