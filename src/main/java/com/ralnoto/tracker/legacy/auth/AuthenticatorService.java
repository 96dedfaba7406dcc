/*
 * Android service that answers every bind request by building a new AccountAuthenticator on this
 * service and returning its binder.
 */
package com.ralnoto.tracker.legacy.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import authenticator.AccountAuthenticator;

public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
