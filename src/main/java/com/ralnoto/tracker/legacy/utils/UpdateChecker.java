/*
 * Decides whether the installed build still meets the minimum Android version the server
 * publishes, and sends the user to the app store when it does not. checkForUpdate fetches the root
 * resource on the I/O scheduler and maps it through isVersionSupported, which compares dotted
 * version strings with compareVersions. showUpdateDialog offers openStore as its confirm action.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;

import app.net.links.NetworkClients;
import app.resources.AppConfig;
import app.resources.StringIds;

import io.reactivex.Observable;

import java.util.regex.Pattern;

public class UpdateChecker {
    // left-pads every part to a fixed width so that the joined strings compare part by part
    private static String padAndJoin(String[] parts, int pad) {
        final StringBuilder result = new StringBuilder();

        for (String part : parts) {
            result.append(String.format("%" + pad + "s", part));
        }

        return result.toString();
    }

    /**
     * Emits true when the installed version is supported or no minimum is published. An exception
     * thrown inside map, such as a failed package lookup, reaches subscribers as an error.
     */
    public static Observable<Boolean> checkForUpdate(Context context) {
        return NetworkClients.getInstance().buildPlainRetrofit()
                .create(RestToken.class)
                .fetchRootObservable(2)
                .subscribeOn(NetworkClients.ioScheduler())
                .map(rootResult -> isVersionSupported(context, rootResult));
    }

    private static Boolean isVersionSupported(Context context, RootResult root) throws Exception {
        // With no custom block or no required entry there is nothing to enforce, so every
        // installed version passes.
        if (root.getCustom() == null || root.getCustom().getRequired() == null) {
            return true;
        }

        String required = root.getCustom().getRequired().getAndroid();
        String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        return compareVersions(installed, required) >= 0;
    }

    /**
     * Falls back to the web store URL when no activity handles the store link, then finishes the
     * activity in both cases.
     */
    private static void openStore(FragmentActivity activity, DialogInterface dialog, int which) {
        final String appPackageName = activity.getPackageName();

        try {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(activity.getString(StringIds.PLAY_STORE_URL, appPackageName))));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(activity.getString(StringIds.WEB_STORE_URL, appPackageName))));
        }

        activity.finish();
    }

    /**
     * Each dot-separated part is right-aligned in 8 characters, and the joined strings are
     * compared case-insensitively. Example: "1.10" against "1.9" compares "      10" with "
     * 9", and '1' sorts above a space, so 1.10 ranks newer. "1.2.0" ranks above "1.2" because it
     * has the same start and is longer.
     */
    public static int compareVersions(String version1, String version2) {
        final Pattern pattern = Pattern.compile(".", Pattern.LITERAL);
        final String[] parts1 = pattern.split(version1);
        final String[] parts2 = pattern.split(version2);

        return padAndJoin(parts1, 8).compareToIgnoreCase(padAndJoin(parts2, 8));
    }

    /**
     * The store name in the message depends on AppConfig.isSettingJ03(). Confirming runs
     * openStore, which finishes the activity.
     */
    public static void showUpdateDialog(FragmentActivity activity) {
        DialogHelper.getInstance().showFullConfirmDialog(
                activity,
                activity.getString(StringIds.UPDATE_TITLE),
                activity.getString(
                        StringIds.UPDATE_MESSAGE,
                        activity.getString(AppConfig.isSettingJ03() ? StringIds.STORE_NAME_NEW : StringIds.STORE_NAME_OLD)),
                (dialog, which) -> openStore(activity, dialog, which),
                null,
                StringIds.UPDATE_BUTTON,
                0,
                false
        );
    }
}
