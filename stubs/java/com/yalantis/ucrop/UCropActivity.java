// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity; see UCrop for why uCrop is stood in).
// Plain stand-in: there is no crop UI; the picture is copied unchanged from the input to the output URI and
// the screen returns RESULT_OK with the output URI, or UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input);
             // A file address is written directly (as the crop library writes its output file).
             OutputStream out = "file".equals(output.getScheme()) ? new java.io.FileOutputStream(output.getPath())
                     : getContentResolver().openOutputStream(output)) {
            if (in == null || out == null) {
                throw new IOException("Cannot open " + (in == null ? input : output));
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
