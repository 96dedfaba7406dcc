/*
 * Reads the relations between the current user and the viewed user and sets FriendActivity's
 * friendship state from them. Exactly two accepted relations mean friends, one relation means a
 * request is pending in one direction, and none means not related. It writes isFriend, the button
 * text and tag, leaderId and relationLink straight into the activity's fields, then always passes
 * the held profile to onUserLoaded so the feed can start. Errors close the progress dialog through
 * the superclass and offer a retry that calls loadRelation again.
 */
package com.ralnoto.tracker.legacy.activities;

import android.view.View;

import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;

import app.resources.StringIds;

class RelationSubscriber extends FriendActivity.ProgressSubscriber<BaseResult<RelationResult>> {
    final FriendActivity outer;
    final String myUserId;
    final String userId;

    RelationSubscriber(FriendActivity outer, String title, String message, String myUserId, String userId) {
        outer.super(title, message);
        this.outer = outer;
        this.myUserId = myUserId;
        this.userId = userId;
    }

    @Override
    public void onNext(BaseResult<RelationResult> relationsList) {
        // Reset first so every outcome other than two accepted relations leaves the feed off.
        outer.isFriend = false;
        if (relationsList != null) {
            List<RelationResult> relations = relationsList.getData();
            if (SafeValues.isNotEmpty(relations)) {
                // If the first relation's leader is not the current user, its link and leader are
                // kept; otherwise the second relation's are. For example, with current user u1 and
                // the first leader u2, leaderId becomes u2 and the link comes from the first
                // relation.
                if (relations.size() == 2
                        && relations.get(0).getStatus() != null
                        && relations.get(0).getStatus().equals(FollowerBody.Status.ACCEPTED.getStatus())
                        && relations.get(1).getStatus() != null
                        && relations.get(1).getStatus().equals(FollowerBody.Status.ACCEPTED.getStatus())) {
                    outer.isFriend = true;
                    outer.actionButton.setText(StringIds.unfriend);
                    outer.actionButton.setTag(12);
                    outer.leaderId = relations.get(0).getLeader().getId();
                    if (!outer.leaderId.equals(outer.myUserId)) {
                        outer.relationLink = relations.get(0).getLinks().get(0).getHref();
                        outer.onUserLoaded(outer.userProfile);
                        return;
                    } else {
                        outer.relationLink = relations.get(1).getLinks().get(0).getHref();
                        outer.leaderId = relations.get(1).getLeader().getId();
                        outer.onUserLoaded(outer.userProfile);
                        return;
                    }
                }

                // Which side the current user is on picks the button: follower gives cancel
                // request (13), leader gives accept (11). If neither matches, the button keeps its
                // text and tag. The link and leader are taken from the relation in every case.
                if (relations.size() == 1) {
                    RelationResult singleRelation = relations.get(0);
                    if (singleRelation.getFollower() != null && singleRelation.getFollower().getId() != null && singleRelation.getFollower().getId().equals(myUserId)) {
                        outer.actionButton.setText(StringIds.cancel_friend_request);
                        outer.actionButton.setTag(13);
                    } else if (singleRelation.getLeader() != null && singleRelation.getLeader().getId() != null && singleRelation.getLeader().getId().equals(myUserId)) {
                        outer.actionButton.setText(StringIds.accept_friend_request);
                        outer.actionButton.setTag(11);
                    }
                    outer.relationLink = relations.get(0).getLinks().get(0).getHref();
                    outer.leaderId = relations.get(0).getLeader().getId();
                }
            } else {
                outer.actionButton.setText(StringIds.add_friend);
                outer.actionButton.setTag(10);
            }
        }

        outer.onUserLoaded(outer.userProfile);
    }

    /**
     * The view argument comes from the retry callback; the same pair of ids is requested again.
     */
    private void retryRelationLoad(String myUserId, String userId, View view) {
        outer.loadRelation(myUserId, userId);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ApiErrors.showErrorUnlessOffline(throwable, outer.contentLayout, (v) -> retryRelationLoad(myUserId, userId, v));
    }
}
