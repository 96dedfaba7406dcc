/*
 * Immutable event that carries what is needed to open a comments view: user id, object id, object
 * kind, an optional comments href, an optional image URL and a focus flag. The two constructors
 * differ only in whether an image URL is given.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.Nullable;

public class OpenCommentsViewEvent {

    private final String userId;
    private final String objectID;
    private final String objectKind;
    private final String commentsHref;
    private final String imageUrl;
    private final boolean focusCommentsView;

    /**
     * This constructor always sets imageUrl to null, so getImageUrl returns null for events built
     * this way.
     */
    public OpenCommentsViewEvent(String userId, String objectID, String objectKind, @Nullable String commentsHref, boolean focusCommentsView) {
        this.userId = userId;
        this.objectID = objectID;
        this.objectKind = objectKind;
        this.commentsHref = commentsHref;
        this.focusCommentsView = focusCommentsView;
        this.imageUrl = null;
    }

    /**
     * Use this constructor when an image should travel with the event. Passing null here has the
     * same effect as using the shorter constructor.
     */
    public OpenCommentsViewEvent(String userId, String objectID, String objectKind, @Nullable String commentsHref, @Nullable String imageUrl, boolean focusCommentsView) {
        this.userId = userId;
        this.objectID = objectID;
        this.objectKind = objectKind;
        this.commentsHref = commentsHref;
        this.focusCommentsView = focusCommentsView;
        this.imageUrl = imageUrl;
    }

    @Nullable
    public String getCommentsHref() {
        return commentsHref;
    }

    /**
     * May return null even though it is not annotated, because the shorter constructor always
     * leaves the image URL null.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getObjectKind() {
        return objectKind;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Set independently of the other fields by either constructor.
     */
    public boolean isFocusCommentsView() {
        return focusCommentsView;
    }
}
