/*
 * Collects comment holders in insertion order along with the link to the next page, which may be
 * null. getComments returns the live list, so a caller that changes it changes this holder.
 */
package com.ralnoto.tracker.legacy.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CommentsDataHolder {
    private final List<CommentHolder> mCommentsList;
    private String mNext;

    public CommentsDataHolder(@Nullable String nextLink) {
        mCommentsList = new ArrayList<>();
        mNext = nextLink;
    }

    public void addCommentHolder(CommentHolder commentHolder) {
        mCommentsList.add(commentHolder);
    }

    @NonNull
    public List<CommentHolder> getComments() {
        return mCommentsList;
    }

    @Nullable
    public String getNext() {
        return mNext;
    }
}
