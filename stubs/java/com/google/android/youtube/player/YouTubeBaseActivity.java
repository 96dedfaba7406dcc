// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeBaseActivity;
// the library is not served). Plain stand-in: no video is played, see YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
