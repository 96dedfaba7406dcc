package resources;

import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

/**
 * Gives text fields the app's branded look. Written from its caller (the password fields of the
 * privacy settings): each field's cursor takes the branding accent colour, as the other branded
 * inputs do (ViewUtils.tintCursorDefault).
 */
public final class FieldStyler {

    private FieldStyler() {
    }

    public static void apply(@NonNull EditText... fields) {
        for (EditText field : fields) {
            if (field != null) {
                ViewUtils.tintCursorDefault(field);
            }
        }
    }
}
