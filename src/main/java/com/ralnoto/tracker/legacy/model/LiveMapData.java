/*
 * Collects the current user, a list of user profiles and a list of user moves. Both lists start
 * empty; addUser appends to the profile list, and setUserMoveList replaces the move list with the
 * caller's own list instead of copying it.
 */
package com.ralnoto.tracker.legacy.model;

import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;

import java.util.ArrayList;
import java.util.List;

public class LiveMapData {
    private UserProfileResult currentUser;
    private List<UserProfileResult> userBodyResults;

    private List<UserMove> userMoveList;

    public LiveMapData() {
        userBodyResults = new ArrayList<>();
        userMoveList = new ArrayList<>();
    }

    public void addUser(UserProfileResult bodyResults) {
        userBodyResults.add(bodyResults);
    }

    public UserProfileResult getCurrentUser() {
        return currentUser;
    }

    public List<UserProfileResult> getUserList() {
        return userBodyResults;
    }

    public List<UserMove> getUserMoveList() {
        return userMoveList;
    }

    public void setCurrentUser(UserProfileResult currentUser) {
        this.currentUser = currentUser;
    }

    public void setUserMoveList(List<UserMove> userMoveList) {
        this.userMoveList = userMoveList;
    }
}
