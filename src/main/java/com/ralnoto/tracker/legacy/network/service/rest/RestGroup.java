/*
 * Declares GETs for groups: a list with or without query options, a single group by path or by
 * path plus id, and a group's challenges.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RestGroup {

    @GET("/{path}")
    Observable<GroupsResult> getGroups(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<GroupsResult> getGroups(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<Group> getGroup(@Path(value = "path", encoded = true) String path);


    /**
     * Only the path is inserted unencoded. The id is URL-encoded, so a slash inside it is escaped
     * and it stays one segment; path "groups" with id "7" gives /groups/7.
     */
    @GET("/{path}/{id}")
    Observable<Group> getGroup(@Path(value = "path", encoded = true) String path, @Path("id") String id);

    @GET("/{path}")
    Observable<ChallengesResult> getGroupChallenges(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

}
