/*
 * On the broadcast it receives, drops cached catalog data, cancels every scheduled sync when the
 * running variant's settings are not initialized, and logs the app version.
 */
package com.ralnoto.tracker.legacy.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import sync.SyncScheduler;

import app.resources.AppConfig;
import app.resources.MainApplication;

public class UpdateApplicationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive( Context context, Intent intent ) {

        LocalDataStore.clearCatalogData();

        // Each build variant has its own initialized flag: the secondary variant checks
        // isSecondaryVariantInitialized, any other variant checks isInitialized, and only the
        // current variant's flag decides.
        if( ( AppConfig.isSecondaryVariant() && !MainApplication.getInstance().getSettings().isSecondaryVariantInitialized() ) ||
            ( !AppConfig.isSecondaryVariant() && !MainApplication.getInstance().getSettings().isInitialized() ) ) {
            AppLog.logVerbose("Vitalyn application updated, cancel all");
            SyncScheduler.cancelAll(context);
        }

        AppLog.logVerbose("Vitalyn application updated to version " + OwnershipUtils.getAppVersion());
    }
}
