/*
 * Reads the diet labels from resources once, at construction, and converts both ways between those
 * labels and the lowercase diet keys used by the domain.
 */
package app.diet

import android.content.Context
import app.diet2.NoneDietSection
import app.ids.R
import com.ralnoto.tracker.shared.network.models.LifestylesModel

class DietOptionLabels(context: Context) {

    private val pescatarianLabel: String = context.getString(R.string.diet_options_pescatarian)
    private val veganLabel: String = context.getString(R.string.diet_options_vegan)
    private val vegetarianLabel: String = context.getString(R.string.diet_options_vegetarian)
    private val noneLabel: String = context.getString(R.string.common_none)
    private val selectLabel: String = context.getString(R.string.common_select)

    fun getNoneLabel() = noneLabel

    fun getPescatarianLabel() = pescatarianLabel

    fun getVeganLabel() = veganLabel

    fun getVegetarianLabel() = vegetarianLabel

    /**
     * Matches labels in the order written, so if two labels share the same text, the earlier one
     * wins. Any other text, including the none and select labels, maps to "none".
     */
    fun toDomainValue(uiValue: String): String = when (uiValue) {
        pescatarianLabel -> "pescatarian"
        veganLabel -> "vegan"
        vegetarianLabel -> "vegetarian"
        else -> "none"
    }

    /**
     * An unknown key falls back to the select label. For example, toLabel("keto") returns
     * selectLabel, not noneLabel.
     */
    fun toLabel(@LifestylesModel.Custom.DietType domainValue: String): String = when (domainValue) {
        "pescatarian" -> pescatarianLabel
        "vegan" -> veganLabel
        "vegetarian" -> vegetarianLabel
        "none" -> noneLabel
        else -> selectLabel
    }

    /**
     * Ignores its argument and always returns the same select label.
     */
    fun getSelectLabelFor(dietOptionsSelectDomainModel: NoneDietSection): String = selectLabel


}
