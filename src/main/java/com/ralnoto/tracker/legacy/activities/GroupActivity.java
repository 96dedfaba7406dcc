package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.GroupsPagerFragment;

/**
 * The user's group: its members and its challenges (GroupsPagerFragment). Opened from the groups
 * row of the social overview. Without a group id the pager takes the latest synced group, which
 * is what this screen shows. Written from its caller, SocialOverviewFragment.
 */
public class GroupActivity extends BaseActivity {

    /**
     * The groups count is the value the overview row shows; the screen itself reads the group
     * from the synced groups.
     */
    public static void open(@NonNull Context context, int groupsCount) {
        context.startActivity(new Intent(context, GroupActivity.class));
    }

    @Nullable
    @Override
    protected Fragment getInitialFragment() {
        return GroupsPagerFragment.newInstance("");
    }
}
