package app.text;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Small text helpers of the challenge screens: a check for text that is more than blanks, and
 * titles and lists that start with a capital letter. Written from its callers.
 */
public final class TextFormatter {

    /** The style of a title: the first letter is a capital, the rest is kept as it is. */
    public static final int titleStyle = 1;

    private TextFormatter() {
    }

    /** True when the text holds anything other than blanks. */
    public static boolean hasText(@Nullable String text) {
        return text != null && text.trim().length() > 0;
    }

    /** Applies the given style; an unknown style leaves the text as it is. */
    public static String applyStyle(@Nullable String text, int style) {
        return style == titleStyle ? capitalizeFirst(text) : text;
    }

    /** A list of names as shown on its own line: starting with a capital letter. */
    public static String format(@Nullable String text) {
        return capitalizeFirst(text);
    }

    private static String capitalizeFirst(@Nullable String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
