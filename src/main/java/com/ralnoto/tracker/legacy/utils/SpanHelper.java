/*
 * Bolds given terms inside a text.
 */
package com.ralnoto.tracker.legacy.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

public class SpanHelper {

    /**
     * Only the first case-sensitive occurrence of each non-empty term is bolded, and terms that
     * are not found are skipped. For example, term ab in the text ab ab bolds characters 0 to 2
     * only. Any failure while styling is logged, and an unstyled copy of the text is returned.
     */
    public static Spannable highlightTerms(String text, String... terms) {
        Spannable wordToSpan = new SpannableString(text);

        try {
            for (String term : terms) {
                if (TextUtils.isEmpty(term)) {
                    continue;
                }
                int index = text.indexOf(term);
                if (index != -1) {
                    wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), index, index + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return wordToSpan;
        } catch (Throwable e) {
            AppLog.logException(e);
            return new SpannableString(text);
        }
    }
}
