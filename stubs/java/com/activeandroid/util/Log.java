// Stand-in for ActiveAndroid 3.1 (com.activeandroid.util.Log; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.util;

/** ActiveAndroid's switchable logger (tag "ActiveAndroid"); warnings and errors are always logged. */
public final class Log {
    private static final String TAG = "ActiveAndroid";
    private static boolean sEnabled = false;

    private Log() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static int v(String msg) {
        return sEnabled ? android.util.Log.v(TAG, msg) : 0;
    }

    public static int i(String msg) {
        return sEnabled ? android.util.Log.i(TAG, msg) : 0;
    }

    public static int w(String msg) {
        return android.util.Log.w(TAG, msg);
    }

    public static int e(String msg) {
        return android.util.Log.e(TAG, msg);
    }

    public static int e(String msg, Throwable tr) {
        return android.util.Log.e(TAG, msg, tr);
    }
}
