/*
 * Static helpers that each assign one collaborator to a UserProfileFragment by writing its
 * package-private field directly, which works because this class shares the fragment's package.
 */
package app.privacy;

import android.content.Intent;

import app.dialog2.BaseDialogFragment;
import app.support.links.PridanexRepository;
import dialogs.DialogLauncher;

public final class FragmentFieldSetters {
    public static void setProfileSetting(UserProfileFragment instance, BaseDialogFragment profileSetting) {
        instance.profileSetting = profileSetting;
    }

    public static void setTrackingIntent(UserProfileFragment instance, Intent trackingIntent) {
        instance.trackingIntent = trackingIntent;
    }

    public static void setProfileRepository(UserProfileFragment instance, PridanexRepository profileRepository) {
        instance.profileRepository = profileRepository;
    }

    /**
     * trackingIntent and pendingIntent share the Intent type, so only the chosen method decides
     * which field receives a value.
     */
    public static void setPendingIntent(UserProfileFragment instance, Intent pendingIntent) {
        instance.pendingIntent = pendingIntent;
    }

    public static void setResultHandler(UserProfileFragment instance, DialogLauncher resultHandler) {
        instance.resultHandler = resultHandler;
    }
}
