/*
 * Turns Firebase Cloud Messaging events into app actions: data messages become system
 * notifications, and token refreshes re-register the device with the backend. onMessageReceived
 * checks DeeplinkingLauncher.canShowNotifications before calling handleMessage. handleMessage
 * drops a message that has no data map or that arrives while the app is in the foreground;
 * otherwise it passes the payload fields to NotificationHelper. onNewToken clears the stored push
 * token, unregisters the device, and registers the new token once that request ends.
 */
package com.ralnoto.tracker.legacy.notifications.fcm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.model.beans.Device;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.DeviceService;
import com.ralnoto.tracker.legacy.utils.AppLog;

import java.util.Map;

import app.notification.NotificationHelper;

import io.reactivex.disposables.Disposable;

import deeplinking.DeeplinkingLauncher;

import app.resources.MainApplication;
import app.resources.StringIds;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Holds the unregister-then-register chain started by onNewToken; each new token overwrites
     * it.
     */
    private Disposable subscription;

    @Override
    public void onMessageReceived( @NonNull RemoteMessage remoteMessage )
    {
        super.onMessageReceived( remoteMessage );

        if ( DeeplinkingLauncher.canShowNotifications() )
        {
            handleMessage( remoteMessage );
        }
    }

    @Override
    public void onNewToken( @NonNull String token )
    {
        super.onNewToken( token );

        AppLog.logWarning( TAG, "New Token received" );

        // clear saved token
        MainApplication.getInstance().getSettings().setPushToken( "" );

        // doFinally runs after the unregister call completes, fails or is disposed, so the new
        // token is registered even when unregistering failed; success does nothing and errors are
        // only logged.
        subscription = ApiService.getInstance().getDeviceApi().unregisterDevice()
                .doFinally( () -> registerToken( token ) )
                .subscribe( FcmMessagingService::onTokenRegistered, FcmMessagingService::logError );
    }

    private void handleMessage( final RemoteMessage remoteMessage )
    {

        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        if ( data == null )
        {
            AppLog.logError( TAG, "No notification data to display, aborting" );
            return;
        }

        if ( Foreground.isForeground() )
        {
            AppLog.logTagged( TAG, "Application is currently in foreground: notification is skipped." );
            return;
        }

        AppLog.logTagged( TAG, "data: " + data.toString() );

        String body = data.get( "body" );
        String objectId = data.get( "objectId" );
        String title = data.get( "title" );
        String badgeStr = data.get( "badgeCount" );
        int badgeCount = 0;

        // Only a non-empty, all-digit value is parsed: "12" gives 12, while "-3", "1.5" or a
        // missing key leave the badge at 0.
        if ( !TextUtils.isEmpty( badgeStr ) && TextUtils.isDigitsOnly( badgeStr ) )
        {
            badgeCount = Integer.valueOf( badgeStr );
        }
        // A missing or empty title falls back to the app's default notification title string.
        title = !TextUtils.isEmpty( title ) ? title : getString( StringIds.defaultNotificationTitle );

        AppLog.logTagged( TAG, "From: " + from );
        AppLog.logTagged( TAG, "Message: " + body );
        AppLog.logTagged( TAG, "Title: " + title );
        AppLog.logTagged( TAG, "ObjectId: " + objectId );

        NotificationHelper.notifyMessage( getApplicationContext(), objectId, title, body, badgeCount );
    }


    private static void logError( Throwable e ) throws Exception
    {
        AppLog.logExceptionWithMessage( TAG, e );
    }

    private static void onTokenRegistered( Object unused ) throws Exception
    {
    }

    private static void registerToken( String token ) throws Exception
    {
        DeviceService.getInstance().registerDevice( Device.Type.FCM, token );
    }

    private static final String TAG = FcmMessagingService.class.getSimpleName();
}
