/*
 * Builds styled text piece by piece: each append adds characters to one buffer and, when spans are
 * given, records them with the offset where that piece starts. build copies the buffer and only
 * then sets each recorded span over its piece, so build can be called again for a fresh copy.
 */
package com.ralnoto.tracker.legacy.common;

import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextBuilder {

    private SpannableStringBuilder text;
    private List<SpanEntry> spans;

    public SpannableTextBuilder() {
        this.text = new SpannableStringBuilder();
        this.spans = new ArrayList<>();
    }

    /**
     * Example: append("Hi ") then append("Bob", bold) records bold at start 3, later covering
     * offsets 3 to 6; text without spans gets no entry.
     */
    public SpannableTextBuilder append(CharSequence txt, ParcelableSpan... spans) {
        if (spans != null && spans.length > 0) {
            this.spans.add(new SpanEntry(txt, text.length(), spans));
        }
        this.text.append(txt);
        return this;
    }

    public SpannableTextBuilder append(String txt, ParcelableSpan... spans) {
        if (spans != null && spans.length > 0) {
            this.spans.add(new SpanEntry(txt, text.length(), spans));
        }
        this.text.append(txt);
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (SpanEntry entry : spans) {
            entry.apply(builder);
        }
        return builder;
    }

    /**
     * Plain characters only; spans are applied by build.
     */
    @Override public String toString() {
        return text.toString();
    }

    private class SpanEntry {
        private final ParcelableSpan[] spanArray;
        private final CharSequence sequence;
        private final int start;

        public SpanEntry(CharSequence seq, int start, ParcelableSpan... spans) {
            this.spanArray = spans;
            this.sequence = seq;
            this.start = start;
        }

        /**
         * A null builder is ignored; with SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at a
         * span's start joins it, text at its end does not.
         */
        public void apply(SpannableStringBuilder builder) {
            if (builder == null) {
                return;
            }
            for (ParcelableSpan span : spanArray) {
                builder.setSpan(span, start, start + sequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
