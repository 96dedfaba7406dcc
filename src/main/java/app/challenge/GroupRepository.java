/*
 * Fetches groups from a REST service in two stages: it first waits on a root result, looks up the
 * groups link among that result's links to get a decoded path template, then hands that template
 * to the group REST client. A single group is fetched by path mask, while a list is fetched
 * through a shared batch helper that is given a per-id fetch function, a fresh result container
 * and a query map.
 */
package app.challenge;

import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.network.service.rest.RestGroup;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import app.net.links.NetworkClients;
import app.net.links.LinkParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRepository {
    private final RestGroup restGroup = NetworkClients.getInstance().getGroup();

    /**
     * Built once per repository; both public loaders chain their requests off this same root
     * stream.
     */
    private Observable<RootResult> rootObservable = NetworkClients.getInstance().getTokenSyncDefault().fetchRootObservable(2);

    private ObservableSource fetchGroup(String pathMask, RootResult rootResult) throws Exception {

        String template = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#groups");

        return restGroup.getGroup(template, pathMask);
    }

    private Observable fetchGroups(RootResult rootResult, String pathMask, Map<String, String> map) {

        String template = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#groups");

        return restGroup.getGroups(template, map);
    }

    private ObservableSource fetchGroupsList(Map<String, String> map, List<String> list, RootResult rootResult) throws Exception {

        return RxSchedulers.loadByIds(
                (id, m) -> fetchGroups(rootResult, id, m),
                new GroupsResult(),
                map,
                list);
    }

    public Observable<Group> loadGroup(final String pathMask) {

        return rootObservable.flatMap(rootResult -> fetchGroup(pathMask, rootResult));
    }

    public Observable<GroupsResult> loadGroups(final List<String> list) {

        // A new map is made per call, so separate loadGroups calls never share one.
        final Map<String, String> map = new HashMap<>();

        return rootObservable.flatMap(rootResult -> fetchGroupsList(map, list, rootResult));
    }
}
