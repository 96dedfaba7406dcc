/*
 * Sets the package-visible emailIntent field of a FriendsFragment from outside that class.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Intent;

public final class IntentAssigner {
    
    public static void setIntent(FriendsFragment fr, Intent intent) {
        fr.emailIntent = intent;
    }
}
