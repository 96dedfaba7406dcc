package app.markdown;

import android.text.style.StyleSpan;

/**
 * Holds the start (inclusive) and end (exclusive) offsets of one regex match, as filled in by
 * MarkdownRenderer.findMatches.
 */
public class MarkdownMatch {

    private int end;

    private int start;

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "Markdown{" +
            "endPosition=" + end +
            ", startPosition=" + start +
            '}';
    }

    /**
     * applyPattern calls createSpan once per match, so an implementation should return a new span
     * each time.
     */
    public static abstract class SpanFactory {
        abstract StyleSpan createSpan();
    }
}
