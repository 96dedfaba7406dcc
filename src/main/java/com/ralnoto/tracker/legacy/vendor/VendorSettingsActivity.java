/*
 * Provides a static entry point that starts CompanyInfoActivity with the STARTED_FROM_SETTINGS
 * extra set to true.
 */
package com.ralnoto.tracker.legacy.vendor;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.companyInfo.CompanyInfoActivity;

public class VendorSettingsActivity extends CompanyInfoActivity {
    /**
     * The Intent targets CompanyInfoActivity itself, not this subclass, and the boolean extra is
     * the only data it carries.
     */
    public static void openFromSettings(@NonNull final Context context) {
        final Intent intent = new Intent(context, CompanyInfoActivity.class);

        intent.putExtra("STARTED_FROM_SETTINGS", true);

        context.startActivity(intent);
    }
}
