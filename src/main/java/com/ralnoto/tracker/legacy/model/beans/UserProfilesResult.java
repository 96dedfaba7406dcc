/*
 * List result of UserProfileResult items built on BaseResult. It has factory methods for empty and
 * single-item results and an append helper for merging further pages into data.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.item.reflect.ItemLinks;
import app.item.reflect.ItemsRetriever;

public class UserProfilesResult extends BaseResult<UserProfileResult> {
    /**
     * Both lists are fresh, mutable and empty, so callers can add to them or call addData without
     * null checks.
     */
    public static UserProfilesResult empty() {
        UserProfilesResult userProfilesResult = new UserProfilesResult();
        userProfilesResult.setData(new ArrayList<>());
        userProfilesResult.setLinks(new ArrayList<>());
        return userProfilesResult;
    }

    public static Observable<UserProfilesResult> emptyObservable() {
        // Emits one new UserProfilesResult and completes on each subscription. Unlike empty(), it
        // does not set data or links, so they hold whatever a bare BaseResult instance has.
        return Observable.create(new ObservableOnSubscribe<UserProfilesResult>() {
            @Override
            public void subscribe(ObservableEmitter<UserProfilesResult> e) throws Exception {
                e.onNext(new UserProfilesResult());
                e.onComplete();
            }
        });
    }

    public static UserProfilesResult from(UserProfileResult userProfileResult) {
        UserProfilesResult userProfilesResult = new UserProfilesResult();
        // singletonList is immutable, so calling addData on a result made here throws
        // UnsupportedOperationException. links is a mutable empty list.
        userProfilesResult.setData(Collections.singletonList(userProfileResult));
        userProfilesResult.setLinks(new ArrayList<>());
        return userProfilesResult;
    }

    public void addData(List<UserProfileResult> data) {
        // Creates the list on first use, so a page can be appended to a result whose data was
        // never set. Items go after existing ones, duplicates included.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }

        this.data.addAll(data);
    }

    @Override
    @ItemsRetriever
    public List<UserProfileResult> getData() {
        return this.data;
    }

    @Override
    @ItemLinks
    public List<Link> getLinks() {
        return this.links;
    }

    @Override
    public void setData(List<UserProfileResult> data) {
        this.data = data;
    }

    @Override
    public void setLinks(List<Link> links) {
        this.links = links;
    }
}
