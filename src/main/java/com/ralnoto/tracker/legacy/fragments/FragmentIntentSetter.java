/*
 * Writes the given intent straight into the fragment's launchIntent field, without checks.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Intent;

public final class FragmentIntentSetter {
    public static void setIntent(ProfilePagerFragment fragment, Intent intent) {
        fragment.launchIntent = intent;
    }
}
