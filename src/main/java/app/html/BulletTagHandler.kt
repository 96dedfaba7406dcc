/*
 * Turns HTML li elements into BulletSpan ranges during Html parsing. An opening tag leaves an
 * empty marker span at the current end of the text. A closing tag appends a newline and then
 * replaces the last marker with a bullet that runs to the new end.
 */
package app.html

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

class BulletTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean,
                           tag: String,
                           output: Editable,
                           xmlReader: XMLReader) {
        if (tag == "li" && opening) {
            // open
            output.setSpan(BulletMarker(), output.length, output.length, Spanned.SPAN_MARK_MARK)
        }
        if (tag == "li" && !opening) {
            // close
            output.append("\n")
            // Takes the marker found by lastOrNull among all BulletMarker spans.
            val openMarker = output.getSpans(0, output.length, BulletMarker::class.java).lastOrNull()
            if (openMarker != null) {
                val start = output.getSpanStart(openMarker)
                output.removeSpan(openMarker)
                // An item with no text gets no bullet, but its marker is still removed.
                if (start != output.length) {
                    output.setSpan(BulletSpan(), start, output.length, Spanned.SPAN_MARK_MARK)
                }
            }
        }
    }

    /**
     * リスト項目の開始位置を示すダミーのマーカー
     */
    class BulletMarker
}
