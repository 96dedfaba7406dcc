/*
 * Carries a user id given at construction and returns it unchanged through getUserID.
 */
package com.ralnoto.tracker.legacy.model.events;

public class UpdatePendingFriendRequestListEvent
{
    String mUserId;

    public UpdatePendingFriendRequestListEvent( String userId )
    {
        mUserId = userId;
    }

    public String getUserID()
    {
        return mUserId;
    }
}
