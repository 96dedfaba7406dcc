/*
 * Pairs a comment with an optional user profile; both parts can be replaced later, and the user
 * may be null, whether given at construction or set through setUser.
 */
package com.ralnoto.tracker.legacy.model;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;

public class CommentHolder {
    private Comment mComment;
    private UserProfileResult mUser;

    public CommentHolder(Comment comment, @Nullable UserProfileResult user) {
        mComment = comment;
        mUser = user;
    }

    public Comment getComment() {
        return mComment;
    }

    @Nullable
    public UserProfileResult getUser() {
        return mUser;
    }

    public void setComment(Comment comment) {
        mComment = comment;
    }

    public void setUser(@Nullable UserProfileResult user) {
        mUser = user;
    }
}
