/*
 * Gives each health category an icon drawable resource id; @DrawableRes lets lint flag callers
 * that pass a non-drawable id to the constructor.
 */
package articles2

import androidx.annotation.DrawableRes
import app.ids.DrawableRes2

enum class HealthCategory(@DrawableRes val iconRes: Int) {
    ACTIVITY(DrawableRes2.activityIcon),
    NUTRITION(DrawableRes2.nutritionIcon),
    SLEEP(DrawableRes2.sleepIcon),
    PHYSICAL_HEALTH(DrawableRes2.physicalHealthIcon),
    MENTAL_WELLBEING(DrawableRes2.mentalWellbeingIcon),
    MINDFULNESS(DrawableRes2.mindfulnessIcon),
    SELF_CONTROL(DrawableRes2.selfControlIcon),
    FINANCIAL(DrawableRes2.financialIcon)
}
