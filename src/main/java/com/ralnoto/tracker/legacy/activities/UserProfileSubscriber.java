/*
 * Fills FriendActivity's header from the loaded profile: name, about text, location as a flag or
 * country code plus city, leaders count, custom links and avatar. A null or invalid profile shows
 * a user-not-found toast and finishes the activity. Errors close the progress dialog through the
 * superclass, then offer a retry that calls loadUser with the same id.
 */
package com.ralnoto.tracker.legacy.activities;

import android.view.View;

import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.ResourceRelation;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.List;

import app.resources.StringIds;

class UserProfileSubscriber extends FriendActivity.ProgressSubscriber<UserProfileResult> {
    final FriendActivity outer;
    final String userId;

    UserProfileSubscriber(FriendActivity outer, String title, String message, String userId) {
        outer.super(title, message);
        this.outer = outer;
        this.userId = userId;
    }

    private void retryUserLoad(String userId, View view) {
        outer.loadUser(userId);
    }

    @Override
    public void onNext(UserProfileResult user) {
        if (user != null && user.getValid()) {
            outer.displayNameText.setText(user.getDisplayName());
            outer.aboutText.setText(user.getAbout());
            Location location = user.getLocation();
            // With no location, all three location views become INVISIBLE, so they keep their
            // space.
            if (location == null) {
                outer.cityText.setVisibility(View.INVISIBLE);
                outer.countryCodeText.setVisibility(View.INVISIBLE);
                outer.locationIcon.setVisibility(View.INVISIBLE);
            } else {
                // A result of 0 means no drawable matches the code, so the code is shown as text
                // and the icon is GONE. Otherwise the flag is shown and the code text's visibility
                // is left as it was.
                int flag = ViewUtils.getDrawableIdByName(location.getCountryCode(), outer);
                if (flag == 0) {
                    outer.countryCodeText.setText(location.getCountryCode());
                    outer.countryCodeText.setVisibility(View.VISIBLE);
                    outer.locationIcon.setVisibility(View.GONE);
                } else {
                    outer.locationIcon.setVisibility(View.VISIBLE);
                    outer.locationIcon.setImageResource(flag);
                }
                outer.cityText.setText(location.getCity());
            }

            List<ResourceRelation> leaders = user.getLeaders();
            // The count is 0 for a null or empty leaders list; otherwise calculateLeadersCount
            // decides.
            final int count = leaders == null || leaders.size() == 0
                    ? 0 : user.calculateLeadersCount();
            outer.leadersCountText.setText(String.valueOf(count));

            outer.addCustomLinks(user);
            ImageUtils.loadProfileHeaderImage(user.getMedia(), outer.avatarImage);
        } else {
            ToastUtils.showToast(outer, StringIds.user_not_found);
            outer.finish();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ApiErrors.showErrorUnlessOffline(throwable, outer.contentLayout, (v) -> retryUserLoad(userId, v));
    }
}
