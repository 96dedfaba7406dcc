package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.FriendDirectoryFragment;
import com.ralnoto.tracker.legacy.fragments.FriendsFragment;
import com.ralnoto.tracker.legacy.fragments.PendingFriendRequestsFragment;
import com.ralnoto.tracker.legacy.fragments.QualityOfLifeQuestionsFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenges.UpcomingSocialChallengesFragment;

import app.dashboard2.SocialChallengesAdapter;
import app.ixrotia.HuaweiConnectFragment;
import app.ixrotia.ServiceConnectFragment;
import app.ixrotia.ServiceConnectionFragment;

/**
 * A legacy screen with a back arrow around one fragment, chosen by a numeric code (with optional
 * parameters): 43970 the friends (FriendsFragment), 43976 the pending friend requests that the
 * friends' row counts (PendingFriendRequestsFragment), 43971 the user directory
 * (FriendDirectoryFragment), 43977 the device's health service (ServiceConnectFragment, the
 * primary service id), 43981 the health platform's service (HuaweiConnectFragment, the secondary
 * service id), 43980 connecting a
 * service (ServiceConnectionFragment with bundle_key_service_id/_name/_services_connected),
 * 43978 (0xABCA) the challenges list with the title in SocialChallengesAdapter's title key, 43975
 * the quality-of-life questions (QualityOfLifeQuestionsFragment). The other code its callers use
 * (43973) names a fragment that is not in the tree, so for it the screen stays empty. Written from its callers (see
 * inventory: SocialChallengesAdapter, ItemMapper, DevicesFragment, TrackersNavigator,
 * DeepLinkResolver, FriendsFragment, ...).
 */
public class ActivityWithArrowBack extends BaseActivity {

    private static final String CODE_KEY = "ActivityWithArrowBack:CODE";
    private static final String PARAMS_KEY = "ActivityWithArrowBack:PARAMS";

    @NonNull
    public static Intent createIntent(@NonNull Context context, int code, @Nullable Bundle params) {
        Intent intent = new Intent(context, ActivityWithArrowBack.class);
        intent.putExtra(CODE_KEY, code);
        if (params != null) {
            intent.putExtra(PARAMS_KEY, params);
        }
        return intent;
    }

    public static void startWithParams(@NonNull Context context, int code, @Nullable Bundle params) {
        context.startActivity(createIntent(context, code, params));
    }

    public static void start(@NonNull Context context, int code) {
        startWithParams(context, code, null);
    }

    @Nullable
    @Override
    protected Fragment getInitialFragment() {
        int code = getIntent().getIntExtra(CODE_KEY, 0);
        Bundle params = getIntent().getBundleExtra(PARAMS_KEY);
        if (params == null) {
            params = new Bundle();
        }
        switch (code) {
            case 43970:
                return new FriendsFragment();
            case 43976:
                return PendingFriendRequestsFragment.newInstance();
            case 43971:
                return new FriendDirectoryFragment();
            case 43977:
                return ServiceConnectFragment.newInstance(params.getInt("bundle_key_services_connected"));
            case 43981:
                return HuaweiConnectFragment.newInstance();
            case 43980:
                return ServiceConnectionFragment.newInstance(params.getString("bundle_key_service_id"),
                        params.getString("bundle_key_service_name"), params.getInt("bundle_key_services_connected"));
            case 43975:
                return new QualityOfLifeQuestionsFragment();
            case 43978:
                return UpcomingSocialChallengesFragment.newInstance(params.getString(SocialChallengesAdapter.challengesTitleKey));
            default:
                return null;
        }
    }
}
