/*
 * Plays one YouTube video, chosen by an id passed in the launching intent. launch builds that
 * intent. onCreate reads the id and any saved playback position, then starts the player. On
 * success the player is kept and the video is cued at that position; on failure the screen closes.
 * onSaveInstanceState stores the player's current time so a recreated activity resumes there.
 */
package com.ralnoto.tracker.legacy.features.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import com.ralnoto.tracker.StringIds;
import com.ralnoto.tracker.ViewIds;
import com.ralnoto.tracker.LayoutIds;

public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Intent extra key for the video id; launch writes it and onCreate requires it.
     */
    private static final String EXTRA_KEY_VIDEO_ID = "EXTRA_KEY_VIDEO_ID";
    /**
     * Bundle key for the playback position in milliseconds.
     */
    private static final String STATE_KEY_PLAYER_CURRENT_TIME = "STATE_KEY_PLAYER_CURRENT_TIME";

    private String videoId;
    /**
     * Null until onInitializationSuccess runs, so onSaveInstanceState checks it before reading the
     * time.
     */
    private YouTubePlayer playerInstance;
    /**
     * Stays 0 on a fresh launch, so the video is cued from the start unless a saved position was
     * restored.
     */
    private int playerCurrentTime;

    public static void launch(@NonNull Context context, @NonNull final String videoId) {
        final Intent intent = new Intent(context, YouTubeActivity.class);
        intent.putExtra(EXTRA_KEY_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    @Override
    public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer player,
            final boolean wasRestored) {
        playerInstance = player;
        // cueVideo loads the video at the given millisecond offset without starting playback.
        player.cueVideo(videoId, playerCurrentTime);
    }

    @Override
    public void onInitializationFailure(final YouTubePlayer.Provider provider,
            final YouTubeInitializationResult result) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_youtube);

        ViewUtils.setLightStatusBar(this);

        ViewUtils.setTransparentStatusBar(this);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_KEY_VIDEO_ID)) {
            videoId = getIntent().getStringExtra(EXTRA_KEY_VIDEO_ID);
        } else {
            finish();
        }

        if (savedInstanceState != null) {
            playerCurrentTime = savedInstanceState.getInt(STATE_KEY_PLAYER_CURRENT_TIME, 0);
        }

        final YouTubePlayerView playerView =
                (YouTubePlayerView) findViewById(ViewIds.youtube_player_view);
        // Initialization is asynchronous, and its result arrives at one of the two callbacks
        // above.
        playerView.initialize(getString(StringIds.google_api_key), this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (playerInstance != null) {
            // For example, a player 90 seconds in stores 90000, which onCreate reads back into
            // playerCurrentTime.
            outState.putInt(STATE_KEY_PLAYER_CURRENT_TIME, playerInstance.getCurrentTimeMillis());
        }
    }
}
