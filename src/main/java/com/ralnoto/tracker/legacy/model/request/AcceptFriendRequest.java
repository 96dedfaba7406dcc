/*
 * Request body holding a friend-request status string, copied once from the given
 * FollowerBody.Status when the object is built.
 */
package com.ralnoto.tracker.legacy.model.request;

import com.ralnoto.tracker.legacy.model.beans.FollowerBody;

@SuppressWarnings("unused")
public class AcceptFriendRequest {

    private String status;


    /**
     * A null status throws NullPointerException here, because getStatus is called on it.
     */
    public AcceptFriendRequest(FollowerBody.Status status) {
        this.status = status.getStatus();
    }


    public String getStatus() {
        return status;
    }
}
