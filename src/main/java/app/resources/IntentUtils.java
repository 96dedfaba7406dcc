package app.resources;

import android.content.Intent;

public final class IntentUtils {

    /**
     * Sets the package-private intent field of the given {@link IntentHolder}.
     *
     * @param intentHolder holder whose intent is replaced
     * @param intent given intent to set the holder's intent
     */
    public static void setIntent(IntentHolder intentHolder, Intent intent) {
        // The holder keeps this exact reference, not a copy, and a null argument is stored as-is.
        // This method exists so code outside the package can set the package-private field.
        intentHolder.intent = intent;
    }
}
