/*
 * Bundles a health score comparison with an optional subscore title, color and icon, each held as
 * an Android resource id.
 */
package subscore

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.comparison.HealthScoreComparisonUiModel

data class SubscoreComparisonUiModel(
        val hsComparisonUiModel: HealthScoreComparisonUiModel,
        @StringRes val currentSubscoreTitle: Int?,
        @ColorRes val currentSubscoreColor: Int?,
        @DrawableRes val icon: Int?
)
