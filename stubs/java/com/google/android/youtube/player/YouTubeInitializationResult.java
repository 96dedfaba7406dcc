// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult;
// the library is not served). Plain stand-in: no video is played, see YouTubePlayerView.
package com.google.android.youtube.player;

/** Why a player could not be initialized. */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    ERROR_CONNECTING_TO_SERVICE,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID
}
