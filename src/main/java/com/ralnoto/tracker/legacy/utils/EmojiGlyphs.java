/*
 * Checks whether the font can draw an emoji and swaps a few emoji code points for substitutes,
 * sharing one static Paint whose width for a fixed reference character stands for a missing glyph.
 */
package com.ralnoto.tracker.legacy.utils;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class EmojiGlyphs {

    private static Paint paint = new Paint();
    private static float missingGlyphWidth = paint.measureText("\uFFFE");
    private static Map<Integer, Integer> emojiReplacements;

    static {
        emojiReplacements = new HashMap<>();
        emojiReplacements.put(128578, 128515); // 🙂 -> 😃
        emojiReplacements.put(128577, 128542); // 🙁 -> 😞
    }

    public static boolean hasGlyph(String emoji) {
        boolean glyph;
        try {
            // Where Paint.hasGlyph does not exist, the error leads to a width test: the emoji
            // counts as drawable only if its width is positive and differs from the missing-glyph
            // width.
            glyph = paint.hasGlyph(emoji);
        } catch (NoSuchMethodError error) {
            AppLog.logException(error);
            float width = paint.measureText(emoji);
            glyph = (width != missingGlyphWidth && width > 0);
        }
        return glyph;
    }

    public static int getEmojiReplacement(int codePoint) {
        // Unmapped code points pass the input itself as the fallback value.
        return SafeValues.intOrDefault(emojiReplacements.get(codePoint), codePoint);
    }
}
