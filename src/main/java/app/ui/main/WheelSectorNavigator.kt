/*
 * Handles taps on wheel sectors by opening the matching subcategory screen. handleAction compares
 * the key against seven sectors and, on a match, hands the host activity and the target activity
 * class to BaseDetailActivity.start; this class keeps no state of its own.
 */
package app.ui.main

import android.app.Activity
import app.summary.ui.BaseDetailActivity
import app.wheel2.WheelSectorKey
import com.fenveria.subcategories.activity.ui.ActivitySubcategoryActivity
import com.fenveria.subcategories.body.ui.BodySubcategoryActivity
import com.fenveria.subcategories.peldenia.ui.PeldeniaSubcategoryActivity
import com.fenveria.subcategories.mental.ui.MentalSubcategoryActivity
import com.fenveria.subcategories.mindfulness.ui.MindfulnessSubcategoryActivity
import com.fenveria.subcategories.nutrition.ui.NutritionSubcategoryActivity
import com.fenveria.subcategories.sleep.ui.SleepSubcategoryActivity
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler

class WheelSectorNavigator : WheelActionHandler {
    override fun handleAction(hostActivity: Activity, wheelSectorKey: WheelSectorKey) {
        // The when has no else branch, so a key not listed here does nothing at all, and a new
        // sector key needs its own branch to open a screen. Branches are tested top to bottom with
        // ==, and each key leads to exactly one activity, for example Sleep to
        // SleepSubcategoryActivity.
        when {
            wheelSectorKey == WheelSectorKey.Body -> {
                BaseDetailActivity.start(hostActivity, BodySubcategoryActivity::class.java)
            }

            wheelSectorKey == WheelSectorKey.Nutrition -> {
                BaseDetailActivity.start(hostActivity, NutritionSubcategoryActivity::class.java)
            }

            wheelSectorKey == WheelSectorKey.Peldenia -> {
                BaseDetailActivity.start(hostActivity, PeldeniaSubcategoryActivity::class.java)
            }

            wheelSectorKey == WheelSectorKey.Activity -> {
                BaseDetailActivity.start(hostActivity, ActivitySubcategoryActivity::class.java)
            }

            wheelSectorKey == WheelSectorKey.Mindfulness -> {
                BaseDetailActivity.start(hostActivity, MindfulnessSubcategoryActivity::class.java)
            }

            wheelSectorKey == WheelSectorKey.Sleep -> {
                BaseDetailActivity.start(hostActivity, SleepSubcategoryActivity::class.java)
            }

            wheelSectorKey == WheelSectorKey.Mental -> {
                BaseDetailActivity.start(hostActivity, MentalSubcategoryActivity::class.java)
            }
        }
    }
}
