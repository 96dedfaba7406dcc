/*
 * Pairs a list of subscriptions with a profile result, and both can be replaced through setters
 * after construction.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserSubscriptionResult {


    private UserProfileResult profileResult;


    /**
     * Gson reads and writes this list under the JSON key "data" rather than under the field name.
     */
    @SerializedName("data")
    private List<UserSubscription> userSubscription;

    public UserProfileResult getProfileResult() {
        return profileResult;
    }

    public List<UserSubscription> getUserSubscription() {
        return userSubscription;
    }

    public void setProfileResult(UserProfileResult userProfileResult) {
        this.profileResult = userProfileResult;
    }

    public void setUserSubscription(List<UserSubscription> userSubscription) {
        this.userSubscription = userSubscription;
    }
}
