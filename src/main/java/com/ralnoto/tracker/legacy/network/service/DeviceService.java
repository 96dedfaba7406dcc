/*
 * Registers the device's push token with the backend and tears down session state on logout.
 * registerDevice sends the token Base64-encoded on the IO scheduler. On the main thread it then
 * stores the returned device id, marks registration done and registers notifications; errors are
 * only logged. logout clears the token and network service caches first, then resets deep linking
 * and unregisters notifications.
 */
package com.ralnoto.tracker.legacy.network.service;

import android.util.Base64;

import com.ralnoto.tracker.legacy.model.beans.Device;
import com.ralnoto.tracker.legacy.utils.AppLog;

import observers.ResultObserver;

import java.nio.charset.Charset;

import app.notification.NotificationHelper;

import app.auth.token.TokenManager;

import app.resources.MainApplication;

import app.net.links.NetworkClients;

import deeplinking.DeeplinkingLauncher;

import schedulers.AppSchedulers;

public class DeviceService {

    /**
     * volatile is required for the double-checked locking in getInstance. It ensures a thread that
     * sees a non-null reference also sees a fully constructed object.
     */
    private static volatile DeviceService instance;

    public void registerDevice(Device.Type type, String token) {
        // The token's UTF-8 bytes are Base64-encoded with NO_WRAP, so the sent value contains no
        // line breaks.
        ApiService.getInstance().registerDevice(type, Base64.encodeToString(token.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP))
                  .subscribeOn(NetworkClients.ioScheduler())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribeWith(new ResultObserver<Device>() {
                      @Override
                      public void onNext(Device device) {
                          AppLog.logDebug("Device successfully registered");
                          // The device id is saved before markRegistered, so the registered mark
                          // is set only after an id has been stored.
                          MainApplication.getInstance().getSettings().setGcmDeviceId(device.getId());
                          MainApplication.getInstance().getSettings().markRegistered();
                          NotificationHelper.register(MainApplication.getInstance());
                      }

                      @Override
                      public void onError(Throwable e) {
                          AppLog.logExceptionWithMessage("Device registration error", e);
                      }

                      @Override
                      public void onComplete() {
                      }
                  });
    }

    public static DeviceService getInstance() {
        if (instance == null) {
            synchronized (DeviceService.class) {
                if (instance == null) {
                    instance = new DeviceService();
                }
            }
        }
        return instance;
    }

    public void logout() {
        clearCaches();
        DeeplinkingLauncher.reset();
        NotificationHelper.unregister(MainApplication.getInstance());
    }

    private void clearCaches() {
        TokenManager.INSTANCE.logout();
        NetworkClients.getInstance().clearServices();
    }
}
