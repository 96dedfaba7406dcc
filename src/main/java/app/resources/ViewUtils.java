/*
 * Two static entry points, one for views and one for a context; both bodies are empty, so calling
 * them has no effect.
 */
package app.resources;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewUtils {

    public static void prepareViews(@NonNull View... views) {
    }

    public static void prepareContext(@NonNull Context context) {
    }
}
