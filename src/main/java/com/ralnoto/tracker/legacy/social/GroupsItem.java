/*
 * Counts the groups the current user follows through accepted relations, shows that count as a
 * navigation item value, and hides the item when there are none. Three requests run in a chain.
 * subscribeUserGroups fetches the profile, fetchRelations queries accepted relations whose leaders
 * are groups for that user id, and loadGroups loads those leader ids as groups. Every stage puts
 * its subscription into the same disposables, so cancelUpdates stops the chain at whatever stage
 * it has reached. Only loadGroups posts a count; the earlier stages post only a reset, and only on
 * error.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import io.reactivex.observers.DisposableObserver;

import app.net.links.NetworkClients;

import app.challenge.GroupRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

public class GroupsItem extends NavigationItemWithValue {

    /**
     * Shared by all three stages, so one clear disposes whichever profile, relations or groups
     * subscriptions are still live.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    private Runnable pendingUpdate;

    public GroupsItem(Context context) {
        this(context, null);
    }

    public GroupsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden; only a non-empty groups result in loadGroups makes it visible.
        setVisibility(GONE);
    }

    private void loadGroups(final List<String> groupIds) {
        GroupRepository groupRepository = new GroupRepository();
        // This subscription, like the one in fetchRelations, is added to disposables, so
        // cancelUpdates can stop it.
        disposables.add(groupRepository.loadGroups(groupIds)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GroupsResult>() {

                    @Override
                    public void onNext(GroupsResult result) {
                        int drawableId = BrandingHelper.getAttrResourceId(getContext(), ResourceIds2.navigationValueBackgroundDrawable2);

                        if (drawableId != -1) {
                            setValueBackgroundResource(drawableId);
                        }

                        // Visibility changes at once, while the value is applied later through the
                        // posted runnable. Example: three groups make the item visible and post a
                        // value of 3; an empty or null result hides it and posts null.
                        if (result != null && SafeValues.isNotEmpty(result.getData())) {
                            pendingUpdate = () -> applyGroupCount(result);
                            setVisibility(VISIBLE);
                        } else {
                            setVisibility(GONE);
                            pendingUpdate = this::applyEmptyCount;
                        }

                        post(pendingUpdate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        pendingUpdate = this::clearValue;
                        post(pendingUpdate);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void clearValue() {
                        resetValue();
                    }

                    private void applyGroupCount(GroupsResult groupsResult) {
                        // The value is the number of group entries returned, not the number of ids
                        // that were requested.
                        setSafeValueIfNotZero(groupsResult.getData().size());
                    }

                    private void applyEmptyCount() {
                        setSafeValueIfNotZero(null);
                    }
                }));
    }

    /**
     * Takes the query built by subscribeUserGroups and turns the returned relations into the list
     * of leader ids for loadGroups.
     */
    private void fetchRelations(Map<String, String> data) {
        disposables.add(ApiService.getInstance().getRelations(data)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResult<RelationResult>>() {

                    @Override
                    public void onNext(BaseResult<RelationResult> relationResultBaseResult) {
                        List<String> groupIds = new ArrayList<>();

                        // When no relations come back, loadGroups is never called. The item then
                        // keeps whatever visibility it already had, with the value already reset
                        // by cancelUpdates.
                        if (SafeValues.isNotEmpty(relationResultBaseResult.getData())) {
                            for (RelationResult relationResult : relationResultBaseResult.getData()) {
                                // Each relation adds its leader's id; ids are kept in response
                                // order, duplicates included.
                                groupIds.add(relationResult.getLeader().getId());
                            }

                            loadGroups(groupIds);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pendingUpdate = this::clearValue;
                        post(pendingUpdate);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void clearValue() {
                        resetValue();
                    }
                }));
    }

    @Override
    public void cancelUpdates() {
        resetValue();
        disposables.clear();
        if (pendingUpdate != null) {
            removeCallbacks(pendingUpdate);
        }
        pendingUpdate = null;
    }

    @Override
    public void refresh() {
        // Cancelling first discards any stage still running from an earlier refresh, so two chains
        // never feed the same item.
        cancelUpdates();
        disposables.add(subscribeUserGroups());
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.navigationItemWithValue;
    }

    /**
     * First stage of the chain; refresh adds its Disposable, while the later stages add their own.
     */
    protected Disposable subscribeUserGroups() {
        return ApiService.getInstance().getUserProfile()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserProfileResult>() {

                    @Override
                    public void onNext(UserProfileResult result) {
                        Map<String, String> params = new HashMap<>();

                        // Relations query: at most 250 relations, only accepted ones, only group
                        // leaders, and only those the current user follows. So at most 250 leader
                        // ids ever reach loadGroups.
                        params.put("limit", Integer.toString(250));
                        params.put("statuses", "accepted");
                        params.put("leaderKinds", "group");
                        params.put("followerIds", result.getId());

                        fetchRelations(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        pendingUpdate = this::clearValue;
                        post(pendingUpdate);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void clearValue() {
                        resetValue();
                    }
                });
    }
}
