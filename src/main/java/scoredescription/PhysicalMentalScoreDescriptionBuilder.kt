package scoredescription

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.zaldatix.mobile.mywellbeing.R

/**
 * Builds the text under the score wheel that names its two halves, physical health and mental
 * wellbeing, each name in bold on its own line.
 */
object PhysicalMentalScoreDescriptionBuilder {

    fun build(context: Context): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        appendBold(builder, context.getString(R.string.wheel_physical_health_title))
        builder.append('\n')
        appendBold(builder, context.getString(R.string.wheel_mental_wellbeing_title))
        return builder
    }

    private fun appendBold(builder: SpannableStringBuilder, text: String) {
        val start = builder.length
        builder.append(text)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
