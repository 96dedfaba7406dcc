/*
 * Declares the injection targets of the points feature: two activities, two charts and two view
 * models, each with its own inject overload, plus a factory for the component.
 */
package app.points.di

import app.points.viewmodel.PointsViewModel
import app.promotion.PromotionViewModel
import com.fenveria.points.ui.PointsActivity
import com.fenveria.points.ui.charts.LinesChart
import com.fenveria.points.ui.charts.PointsChart
import com.fenveria.points.ui.promotion.PromotionActivity

/**
 * Injects the screens, charts and view models of the Points module
 */
interface PointsComponent {

    /**
     * Has a no-argument create. Callers get a component here before calling any inject overload.
     */
    interface ComponentFactory {
        fun create(): PointsComponent
    }

    fun inject(pointsActivity: PointsActivity)

    fun inject(viewModel: PromotionViewModel)

    fun inject(chart: PointsChart)

    fun inject(chart: LinesChart)

    fun inject(viewModel: PointsViewModel)

    fun inject(promotionActivity: PromotionActivity)
}
