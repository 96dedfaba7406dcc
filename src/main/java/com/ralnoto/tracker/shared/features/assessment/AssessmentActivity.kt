package com.ralnoto.tracker.shared.features.assessment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.EventActivity
import app.coach.CoachMessagesFragment
import app.di4.ComponentProvider
import app.ids.R
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import theme.ThemeHelper
import javax.inject.Inject

/**
 * The assessment of one category (the coach's questions of that category, "category" extra), or
 * the initial assessment when started without one (the wheel's assessment card).
 */
class AssessmentActivity : EventActivity() {

    companion object {
        private const val EXTRA_CATEGORY = "category"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AssessmentActivity::class.java))
        }

        fun start(activity: Activity, category: Category) {
            activity.startActivity(Intent(activity, AssessmentActivity::class.java).putExtra(EXTRA_CATEGORY, category))
        }
    }

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var themeHelper: ThemeHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)
        themeHelper.applyBrandTheme(this)
        setContentView(R.layout.activity_assessment)
        title = getString(R.string.assessments_section_title)

        if (savedInstanceState == null) {
            val category = intent.getSerializableExtra(EXTRA_CATEGORY) as? Category ?: Category.ASSESSMENT_INITIAL
            // The category is also the new-message category: the open questions are asked for in
            // it (newInstance would ask for those of the coach's categories) and the assessment
            // adapter shows them.
            supportFragmentManager.beginTransaction()
                .replace(R.id.assessmentContainer, CoachMessagesFragment.newInstanceWithOptions(category, category, false, true))
                .commit()
        }
    }
}
