/*
 * Masks an EditText into a ***-**-*** layout while the user types. The constructor installs a
 * character filter and resets the dash count. On each edit, onTextChanged strips the mask
 * characters, flags text over ten characters and compiles a regex prefix sized to what remains.
 * afterTextChanged then checks the text against that prefix and rewrites the field with the
 * characters placed into the mask. All state is static, so every instance shares one EditText, the
 * one given last, and one formatting history; formatPhoneNumber applies the same placement to a
 * plain string.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public class PhoneNumberFormatWatcher implements TextWatcher {

    private static Pattern pattern;
    private static int dashCount;
    private static EditText editText;
    private static final String DASH = "-";
    private static final String SC_SYMBOLS = "N-.,+#()|{}[]<>:;\" '~`/\\*&^%$@!";
    private static final String FORMAT_SKELETON = "***-**-***";
    private static String lastFormatted = "";
    private static boolean updating = false;
    private static boolean tooLong = false;

    private static final InputFilter charFilter = (source, start, end, dest, destStart, destEnd) -> filterInvalidChars(source, start, end, dest, destStart, destEnd);

    public PhoneNumberFormatWatcher(EditText editText) {
        PhoneNumberFormatWatcher.editText = editText;
        PhoneNumberFormatWatcher.editText.setFilters(new InputFilter[]{PhoneNumberFormatWatcher.charFilter});
        dashCount = 0;
    }

    /**
     * Example: "12345" becomes "123-45-***". Characters fill the asterisk slots in order, the dash
     * slot at index 3 is stepped over, and the dash at index 6 stays from the skeleton. Unfilled
     * slots keep their asterisks, and only eight slots exist, so characters past the eighth are
     * dropped.
     */
    public static String formatPhoneNumber(String number) {
        if (number == null || "".equals(number)) {
            return "";
        }
        String s = stripFormatting(String.valueOf(number));
        StringBuilder newString = new StringBuilder(FORMAT_SKELETON);
        int digits = s.length();
        int addChars = 0;
        for (int i = 0; i < digits; i++) {
            if (PhoneNumberFormatWatcher.FORMAT_SKELETON.length() >

                    (i + addChars)) {
                if (DASH.charAt(0)

                        ==
                        PhoneNumberFormatWatcher.FORMAT_SKELETON.charAt(
                                i + addChars)) {
                    newString.setCharAt(i + addChars, DASH.charAt(0));
                    addChars++;
                }
                newString.setCharAt(i + addChars, s.charAt(i));
            }
        }
        return (newString.toString());
    }

    /**
     * Removes every asterisk and dash, the characters the mask adds, leaving only what was
     * entered.
     */
    public static String stripFormatting(String s) {
        if (s == null) {
            return "";
        } else {
            return s.replaceAll("[\\*\\-]", "");
        }
    }

    /**
     * Any text passes until onTextChanged first builds a pattern. find looks for the prefix
     * anywhere in the text, not only at its start.
     */
    public static boolean matchesPattern(@NonNull String number) {
        return pattern == null || pattern.matcher(number).find();
    }

    /**
     * Returns null to accept the insertion unchanged, or just the kept characters when any were
     * dropped. A single typed character from SC_SYMBOLS, including a dash or an asterisk, is
     * removed.
     */
    private static CharSequence filterInvalidChars(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        if (source == null) {
            return null;
        }
        // A chunk of several characters (a paste, or the mask this watcher sets) keeps the mask's
        // dashes and placeholders, which afterTextChanged strips and sets again itself.
        boolean chunk = end - start > 1;
        StringBuilder kept = new StringBuilder();
        for (int k = start; k < end; k++) {
            char c = source.charAt(k);
            if (SC_SYMBOLS.indexOf(c) < 0 || (chunk && (c == DASH.charAt(0) || c == '*'))) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // updating stops re-entry from this method's own setText calls, and input with more than
        // ten digits restores the last good formatting.
        if (updating) {
            return;
        }
        if (tooLong) {
            updating = true;
            editText.setText(lastFormatted);
            editText.setSelection(lastFormatted.length());
            updating = false;
            return;
        }
        if (!matchesPattern(editable.toString())) {
            return;
        }

        // Repeats the placement in formatPhoneNumber, but keeps the dash count in the shared
        // field, where onTextChanged and the cursor position read it.
        dashCount = 0;
        int digits = 0;
        String s = stripFormatting(String.valueOf(editable));
        StringBuilder newString = new StringBuilder(FORMAT_SKELETON);
        int digitsThatFit = s.length();
        for (int i = 0; i < digitsThatFit; i++) {
            digits = i + dashCount;
            if (FORMAT_SKELETON.length() >
                    digits) {
                if (DASH.charAt(0)

                        ==
                        FORMAT_SKELETON.charAt(digits)) {
                    newString.setCharAt(digits, DASH.charAt(0));
                    dashCount++;
                }
                newString.setCharAt(
                        i + dashCount, s.charAt(i));
            } else {
                // A character that would land past the mask's end puts back the last accepted
                // formatting.
                updating = true;
                editText.setText(lastFormatted);
                editText.setSelection(lastFormatted.length());
                updating = false;
            }
        }
        // Writes the new text only if the last character fit. For "12345", dashCount ends at 1 and
        // the cursor goes to 6, right after the 5. Empty input writes the bare skeleton with the
        // cursor at 0.
        if (FORMAT_SKELETON.length() >
                digits) {
            lastFormatted = newString.toString();
            updating = true;
            editText.setText(lastFormatted);
            editText.setSelection(s.length() + dashCount);
            updating = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //ignore;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (updating) {
            return;
        }
        String s = stripFormatting(String.valueOf(charSequence));
        int len = s.length();
        // each digit takes two characters ("\\d") in the pattern below
        len *= 2;
        // Anything over ten characters after stripping is flagged, and afterTextChanged then
        // restores the last formatting instead.
        if (len > 20) {
            tooLong = true;
            return;
        }
        tooLong = false;
        // When the stripped length plus the dashes equals the last formatted length, the pattern
        // from the earlier edit is kept.
        if ((s.length() + dashCount)

                ==
                lastFormatted.length()) {
            return;
        }
        // The pattern is a prefix of the full mask regex, cut at two characters per stripped
        // character: 3 characters give \d\d\d and 4 give \d\d\d\-.
        pattern =
                Pattern.compile(
                        "\\d\\d\\d\\-\\d\\d\\-\\d\\d\\d"
                                .substring(0,
                                        (len)));
    }
}
