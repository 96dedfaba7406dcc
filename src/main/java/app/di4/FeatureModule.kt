/*
 * Provides feature-level objects, built mostly on a StringsRepository or on two health-score
 * sources. provideUriRepository turns a CatalogRepository into that StringsRepository. Four
 * providers here wrap it: support options, support message header, disclaimers and about info. The
 * two health-score sources feed provideMineRixRepository and provideHsTimelineRepository, whose
 * results are the inputs of provideMineRixSection and provideHsTimelineSection. No state is kept,
 * so each call constructs a new object.
 */
package app.di4

import android.content.Context
import android.content.Intent
import app.healthscore3.HealthScoreRepository
import app.healthscore3.CatalogRepository
import app.labels.VisibilityRepository
import app.strings.StringsRepository
import app.strings.UriStringsRepository
import app.about.AboutInfoRepository
import app.auth.token.AuthInterceptors
import app.auth.token.TokenRepository
import app.dashboard.data.ItemsSource
import app.ids.DrawableRes2
import app.support.SupportOptionsProvider
import app.support.SupportOptionsRepository
import app.support.SupportMessageHeaderProvider
import app.support.links.SupportInfoSource
import app.support.links.SupportRepository
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.shared.features.revelation.ui.TalnoFenActivity
import deltas.MineRixSectionProvider
import disclaimers.DisclaimerProvider
import healthscore3.HealthScoreSummaryRepository
import healthscore8.HealthScoreRepository as HealthScoreRepositoryHs8
import hsdata.MineRixRepository
import session.SdkTokenRepository
import network.HeaderInterceptorProvider as SdkInterceptorFactory
import app.timeline.HsTimelineSection

class FeatureModule {

    fun provideUriResolver(
        uriRepository: StringsRepository
    ): SupportOptionsProvider = SupportOptionsRepository(uriRepository)

    fun provideUriAction(
        uriRepository: StringsRepository
    ): SupportInfoSource = SupportMessageHeaderProvider(uriRepository)

    /**
     * The result wraps the same StringsRepository type as the support providers above but is
     * returned as VisibilityRepository.
     */
    fun provideUriTracker(
        uriRepository: StringsRepository
    ): VisibilityRepository = DisclaimerProvider(uriRepository)

    fun provideMineRixSection(
        mineRixSectionRepository: MineRixRepository
    ): MineRixSectionProvider =
        MineRixSectionProvider(mineRixSectionRepository)

    /**
     * A fresh explicit Intent for TalnoFenActivity is created on each call. It carries no
     * extras or flags.
     */
    fun provideTalnoFenIntent(
        context: Context
    ): Intent = Intent(
        context,
        TalnoFenActivity::class.java
    )

    fun provideMineRixRepository(
        userDataSource: HealthScoreRepository,
        healthScoreDataSource: app.data.healthscore.HealthScoreRepository
    ): MineRixRepository = HealthScoreSummaryRepository(userDataSource, healthScoreDataSource)

    /**
     * Same inputs as provideMineRixRepository. The object built is
     * healthscore8.HealthScoreRepository, aliased as HealthScoreRepositoryHs8 to keep it apart
     * from the imported app.healthscore3 type of the userDataSource parameter.
     */
    fun provideHsTimelineRepository(
        userDataSource: HealthScoreRepository,
        healthScoreDataSource: app.data.healthscore.HealthScoreRepository
    ): ItemsSource = HealthScoreRepositoryHs8(userDataSource, healthScoreDataSource)

    fun provideHsTimelineSection(
        hsTimelineSectionRepository: ItemsSource
    ): HsTimelineSection = HsTimelineSection(hsTimelineSectionRepository)

    fun provideUriHistory(
        uriRepository: StringsRepository
    ): SupportRepository = AboutInfoRepository(uriRepository)

    /**
     * SdkInterceptorFactory is an import alias for network.HeaderInterceptorProvider. It takes no
     * arguments, so every call returns an independent instance.
     */
    fun provideSubscriptionStatus(): AuthInterceptors = SdkInterceptorFactory()

    /**
     * This constructs nothing: it returns DrawableRes2.defaultTabIndex as read at the moment of
     * the call.
     */
    fun getDefaultTabIndex(): Int =
        DrawableRes2.defaultTabIndex

    fun provideSettingsRepository(
        appContext: Context,
        sp: Preferences
    ): TokenRepository = SdkTokenRepository(appContext, sp)

    /**
     * Each call wraps the given CatalogRepository in a new UriStringsRepository. The four
     * StringsRepository consumers above share it only if handed one instance.
     */
    fun provideUriRepository(
        catalogDataSource: CatalogRepository
    ): StringsRepository = UriStringsRepository(catalogDataSource)
}
