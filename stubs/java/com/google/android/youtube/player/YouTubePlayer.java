// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer;
// the library is not served). Plain stand-in: no video is played, see YouTubePlayerView.
package com.google.android.youtube.player;

/** A player handed to OnInitializedListener.onInitializationSuccess. */
public interface YouTubePlayer {

    /** Loads and plays the video from timeMillis. */
    void loadVideo(String videoId, int timeMillis);

    /** Loads the video's thumbnail, ready to play from timeMillis. */
    void cueVideo(String videoId, int timeMillis);

    void play();

    void pause();

    int getCurrentTimeMillis();

    void release();

    /** Initializes players (YouTubePlayerView). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
