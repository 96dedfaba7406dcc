/*
 * Groups a notifications result with string-keyed lookup maps for users, comments and tags, plus
 * the current user, so the parts can be passed along as one object. No constructor sets anything,
 * so each field stays null until its setter is called, and the setters store the given maps as
 * they are.
 */
package com.ralnoto.tracker.legacy.model;

import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;

import java.util.Map;

public class FullNotificationsResult {
    private NotificationsResult mNotificationsResult;
    private Map<String, UserProfileResult> usersMap;
    private Map<String, Comment> commentsMap;
    private Map<String, Tag> tagsMap;
    private UserProfileResult mCurrentUser;

    public Map<String, Comment> getCommentsMap() {
        return commentsMap;
    }

    public UserProfileResult getCurrentUser() {
        return mCurrentUser;
    }

    public NotificationsResult getNotificationsResult() {
        return mNotificationsResult;
    }

    public Map<String, Tag> getTagsMap() {
        return tagsMap;
    }

    public Map<String, UserProfileResult> getUsersMap() {
        return usersMap;
    }

    public void setCommentsMap(Map<String, Comment> commentsMap) {
        this.commentsMap = commentsMap;
    }

    public void setCurrentUser(UserProfileResult currentUser) {
        mCurrentUser = currentUser;
    }

    public void setNotificationsResult(NotificationsResult notificationsResult) {
        mNotificationsResult = notificationsResult;
    }

    public void setTagsMap(Map<String, Tag> tagsMap) {
        this.tagsMap = tagsMap;
    }

    public void setUsersMap(Map<String, UserProfileResult> usersMap) {
        this.usersMap = usersMap;
    }
}
