/*
 * Opens the photo posts of one challenge. start puts the challenge id into the intent, and
 * getInitialFragment reads it back to build the ChallengePhotoPostsFragment that BaseActivity
 * shows.
 */
package com.ralnoto.tracker.legacy.features.challenges.photo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;

import app.challenge.feed.ChallengePhotoPostsFragment;

/**
 * The photo posts of a photo challenge (ChallengePhotoPostsFragment). Written from its caller,
 * SocialChallengesGeneralView.
 */
public class ChallengePhotoPostsActivity extends BaseActivity {

    private static final String KEY_CHALLENGE_ID = "ChallengeUtils:KEY_CHALLENGE_ID";

    public static void start(@NonNull Context context, @NonNull SocialChallenge challenge) {
        Intent intent = new Intent(context, ChallengePhotoPostsActivity.class);
        intent.putExtra(KEY_CHALLENGE_ID, challenge.getId());
        context.startActivity(intent);
    }

    @Nullable
    @Override
    protected Fragment getInitialFragment() {
        // If the activity is opened without going through start, the extra is absent and the
        // fragment gets a null id.
        return ChallengePhotoPostsFragment.newInstance(getIntent().getStringExtra(KEY_CHALLENGE_ID));
    }
}
