package app.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralnoto.tracker.legacy.activities.TrackOverviewActivity;

import java.io.File;

import app.resources.StringIds;

/**
 * Knows the screen of the "Track" tab. Written from its caller (the base deep-link resolver opens
 * getTargetClass() for the steps link when manual step entry is turned off); the tab itself is
 * TrackOverviewActivity (ui3.BottomNavController). Also shares the app (the "share app" row of the
 * sections screen) and drops the images the workout share dialog left behind, once the workout
 * is finished or the cockpit's share dialog is done (ShareDialogFragment, ActiveWorkoutFragment).
 */
public final class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public Class<?> getTargetClass() {
        return TrackOverviewActivity.class;
    }

    /**
     * Offers the app's store page to the apps that can send text.
     */
    public void shareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(StringIds.share_chooser_title)));
    }

    /**
     * Deletes the photo chosen and the photo cropped in the workout share dialog
     * (ShareDialogFragment's cropped_sharing_image.jpg, and selected_image_key.jpg that it saves
     * through BitmapUtils in the "images" folder).
     */
    public void clear(Context context) {
        new File(context.getFilesDir(), "cropped_sharing_image.jpg").delete();
        new File(new File(context.getFilesDir(), "images"), "selected_image_key.jpg").delete();
    }

    /**
     * The workout is over: its share images go.
     */
    public void onWorkoutFinished(Context context) {
        if (context != null) {
            clear(context);
        }
    }
}
