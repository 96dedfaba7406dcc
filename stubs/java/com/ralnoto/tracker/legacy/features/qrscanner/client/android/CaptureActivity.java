package com.ralnoto.tracker.legacy.features.qrscanner.client.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the app's QR code scanner screen (its copy of the ZXing Android client's
 * CaptureActivity, camera preview plus decoder; not in the tree). A camera scanner is not
 * rebuilt here: the screen closes at once with RESULT_CANCELED, so the enter-code screens keep
 * what was typed. A real scan answers RESULT_OK with the code under "QR_CONTENT_EXTRA_KEY".
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
