/*
 * Declares a Dagger subcomponent whose methods fill the @Inject members of dashboard and
 * subcategory view models, the section factory, and the subcategory and Me-sections activities. A
 * parent component gets the Factory and calls create(). Each @ActivityScope binding then exists
 * once per created injector. Callers pass an already built object to the matching method, and
 * Dagger writes its fields.
 */
package app.di2

import com.fenveria.me.ui.MeSectionsActivity
import com.fenveria.subcategories.activity.ui.ActivitySubcategoryActivity
import com.fenveria.subcategories.body.ui.BodySubcategoryActivity
import com.fenveria.subcategories.peldenia.ui.PeldeniaSubcategoryActivity
import com.fenveria.subcategories.mental.ui.MentalSubcategoryActivity
import com.fenveria.subcategories.mindfulness.ui.MindfulnessSubcategoryActivity
import com.fenveria.subcategories.nutrition.ui.NutritionSubcategoryActivity
import com.fenveria.subcategories.sleep.ui.SleepSubcategoryActivity
import dagger.Subcomponent
import dashboard.DashboardViewModel
import app.setters.PeldeniaViewModel
import features.mentalwellbeing.MentalWellbeingViewModel
import app.feed2.MeSectionsViewModel
import app.mindfulness.MindfulnessViewModel
import app.nutrition2.NutritionViewModel
import app.injection2.PhysicalHealthViewModel
import app.dashboard.sections.SectionFactory
import app.sleep.ui.SleepViewModel

/**
 * This component is used to inject Activities and ViewModels.
 */
@ActivityScope
@Subcomponent
interface ActivityInjector {
    /**
     * The inject overloads are picked by the argument's static type. A view model must be passed
     * as its own class, not a supertype; otherwise only the supertype's members are set.
     */
    fun inject(dashboardViewModel: DashboardViewModel)
    fun inject(subcategoriesActivityViewModel: SleepViewModel)
    fun inject(subcategoriesActivityViewModel: MindfulnessViewModel)
    fun inject(subcategoriesActivityViewModel: PhysicalHealthViewModel)
    fun inject(subcategoriesActivityViewModel: NutritionViewModel)
    fun inject(subcategoriesActivityViewModel: MentalWellbeingViewModel)
    fun inject(subcategoriesActivityViewModel: PeldeniaViewModel)

    fun inject(meSectionsViewModel: MeSectionsViewModel)

    fun injectMeSectionsActivity(activity: MeSectionsActivity)

    fun inject(sectionFactory: SectionFactory)

    fun injectBodySubcategoryActivity(activity: BodySubcategoryActivity)
    fun injectSleepSubcategoryActivity(activity: SleepSubcategoryActivity)
    fun injectMentalSubcategoryActivity(activity: MentalSubcategoryActivity)
    fun injectNutritionSubcategoryActivity(activity: NutritionSubcategoryActivity)
    fun injectActivitySubcategoryActivity(activity: ActivitySubcategoryActivity)
    fun injectMindfulnessSubcategoryActivity(activity: MindfulnessSubcategoryActivity)
    fun injectPeldeniaSubcategoryActivity(activity: PeldeniaSubcategoryActivity)

    /**
     * create() takes no arguments, so every dependency must come from this subcomponent's modules
     * or from its parent.
     */
    @Subcomponent.Factory
    interface Factory {
        fun create(): ActivityInjector
    }
}
