/*
 * Static checks for user input: regex matches for email, name and password, digit and phone
 * checks, and inclusive numeric range tests. Most bounds are read from
 * AppConfig.getTrackerSettings() on every call, so they follow the current settings.
 * PASSWORD_PATTERN is different: it is compiled once at class initialization, so its length bounds
 * are fixed from the settings at that moment. Only validateInRange affects the UI, by setting an
 * error on the given EditText.
 */
package com.ralnoto.tracker.legacy.utils;

import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import app.resources.AppConfig;
import app.resources.StringIds;
import app.resources.TrackerSettings;

public class InputValidator {
    /**
     * Group 1 captures the bracketed text and group 2 the parenthesized part, parentheses
     * included. Because .* is greedy, group 2 runs to the last ')' on the line.
     */
    public static final Pattern MARKDOWN_LINK_PATTERN = Pattern.compile("\\[([^\\[]+)\\](\\(.*\\))");
    /**
     * The whole string must be non-empty and contain none of the listed punctuation characters.
     */
    public static final Pattern SAFE_TEXT_PATTERN = Pattern.compile("^[^!¡?÷?¿/=#$ˆ&*(){}|~<>;:\\^\\[\\]]+$");
    /**
     * Local part of 1 to 256 allowed characters, then a domain label starting with a letter or
     * digit, then at least one dot-separated suffix.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\!\\#\\$\\&\\'\\*\\/\\=\\?\\^\\`\\{\\|\\}\\~]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    /**
     * Requires an uppercase letter, a lowercase letter, and either a digit or one of the listed
     * symbols. The length range comes from getQueueSize and getCapacity, read when the class is
     * initialized.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile(
            "^(?=.*?[A-Z])(?=.*?[a-z])((?=.*?[0-9])|(?=.*?[-!#$&'()*+,.:;<=>?@^_`{|}~\\/\"%\\\\\\[\\]])).{"
                    + AppConfig.getTrackerSettings().getQueueSize() + "," + AppConfig.getTrackerSettings().getCapacity() + "}$");

    /**
     * Accepts Unicode letters with combining marks, digits, spaces and the listed punctuation; an
     * empty string fails because of the +.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\p{L}\\p{M}0-9 .,'`‘’-]+$");



    /**
     * The bounds getMinDuration and getMaxDuration are both inclusive. On failure the error text
     * gets the range appended, as "<message> min - max". A passing value never clears an error set
     * earlier.
     */
    public static boolean validateInRange(int didgit, @Nullable EditText edit) {
        TrackerSettings settings = AppConfig.getTrackerSettings();
        boolean inRange = didgit >= settings.getMinDuration() && didgit <= settings.getMaxDuration();
        if (edit != null && !inRange) {
            edit.setError(edit.getContext().getString(StringIds.valueOutOfRange)
                    + " " + settings.getMinDuration() + " - " + settings.getMaxDuration());
        }
        return inRange;
    }



    /**
     * The leading '+' passes because containsDigitsWithoutLetters skips index 0. Other non-letters
     * such as spaces and dashes are allowed, so "+1 555-0100" passes while "+12a" fails.
     */
    public static boolean isInternationalPhone(@NonNull String phone) {
        return containsDigitsWithoutLetters(phone) && phone.startsWith("+") && !phone.contains("*");
    }


    /**
     * Inclusive bounds read from the settings on every call; the same pattern holds for the other
     * range methods below.
     */
    public static boolean isDiastolicInRange(double value) {
        return value >= AppConfig.getTrackerSettings().getMinSamples() && value <= AppConfig.getTrackerSettings().getMaxSamples();
    }

    /**
     * Only checks that java.net.URL can parse the string, which requires a protocol it knows; a
     * string without a scheme fails and the host is not checked.
     */
    public static boolean isValidUrl(String urlString) {
        try {
            new URL(urlString);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }
    public static boolean isWithinRange2(double value) {
        return value >= AppConfig.getTrackerSettings().getRatio() && value <= AppConfig.getTrackerSettings().getTimeWindow();
    }

    public static boolean isValidEmail(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isWithinRange3(double value) {
        return value >= AppConfig.getTrackerSettings().getBufferSize() && value <= AppConfig.getTrackerSettings().getAngleOffset();
    }

    /**
     * Despite its name, letters stays true only while no letter has been seen. Starting at index 1
     * skips the first character, so a one-character or empty string returns false because no digit
     * is found. For example "+123" gives true and "1" gives false.
     */
    public static boolean containsDigitsWithoutLetters(@NonNull String str) {
        boolean digits = false;
        boolean letters = true;
        // The first character (e.g. a leading '+') is not checked
        for (int i = 1; i < str.length(); i++) {
            digits |= Character.isDigit(str.charAt(i));
            letters &= !Character.isLetter(str.charAt(i));
        }
        return digits & letters & !str.contains("*");
    }

    /**
     * Character.isDigit accepts any Unicode decimal digit, so six non-ASCII digits also pass.
     */
    public static boolean isSixDigitCode(@NonNull String str) {
        if (str.length() != 6) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidName(String name) {
        return NAME_PATTERN.matcher(name).matches();
    }

    public static boolean isValidPassword(String password) {
        return PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isHeartRateInRange(double value) {
        return value >= AppConfig.getTrackerSettings().getCountLimit() && value <= AppConfig.getTrackerSettings().getSampleCount();
    }

    public static boolean isSystolicInRange(double value) {
        return value >= AppConfig.getTrackerSettings().getWindowSize() && value <= AppConfig.getTrackerSettings().getDwellTime();
    }

    public static boolean isWithinRange6(double value) {
        return value >= AppConfig.getTrackerSettings().getAltitudeLimit() && value <= AppConfig.getTrackerSettings().getDistanceLimit();
    }

    public static boolean isWithinRange7(double value) {
        return value >= AppConfig.getTrackerSettings().getSpeedLimit() && value <= AppConfig.getTrackerSettings().getHeadingLimit();
    }
}
