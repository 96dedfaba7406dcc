/*
 * Supplies core collaborators, each built from the arguments passed in: blocking and complaint
 * handling, avatars, theming, preferences, pending deeplink actions, link and snackbar helpers,
 * settings navigation and tracker connections. The class has no fields, and every method calls a
 * constructor. Each call therefore yields a new object, and any sharing of instances must be
 * arranged by whoever calls these methods. Some results are inputs of other methods here, so those
 * must be built first. Examples are BlockUserRepository for the three user-blocking use cases,
 * PendingActionSource for provideSyncActionsUseCase and AvatarHrefProvider for
 * provideAvatarUpdater.
 */
package app.di4

import android.content.Context
import android.content.Intent
import app.blockuser.BlockUserRepository
import app.blockuser.ComplaintRepository
import app.catalog.CatalogRepositoryImpl
import app.connection.DeviceConnection
import app.health.HealthClient
import app.healthscore3.CommentRepository
import app.healthscore3.HealthScoreRepository
import app.healthscore3.MediaRepository
import app.healthscore3.TagRepository
import app.init.ContextInitializer
import app.privacy.TabFragment
import app.snackbar.SnackbarFactory
import app.support.links.SnackbarHelper
import app.support3.SupportFragment
import app.terms.TermsOfUseDialogPresenter
import app.tracker.TrackersRepository
import api2.ObjectDetailsFetcher
import api2.ObjectFetcher
import api2.UserService
import moderation.BlockUserUseCase
import moderation.BlockedUsersUseCase
import moderation.UnblockUserUseCase
import clock.SystemTimeProvider
import com.ralnoto.tracker.legacy.utils.Preferences
import complaint.api.RetrofitComplaintRepository
import deeplink2.DeeplinkPendingActionSource
import deeplink2.PendingActionSource
import deeplink3.EndpointUrlBuilder
import dialogs.BaseDialogFragment
import dialogs.DialogLauncher
import links.LinkBuilder
import photo.ImageDownloadService
import pendingintent.PendingIntentProvider
import profile.AvatarHrefProvider
import profile2.UpdateAvatarHrefUseCase
import report.dialog.ReportDialogFactory
import settings.SettingsNavigatorImpl
import theme.ThemeHelper
import app.resources.IntentResolver

class CoreModule {

    /**
     * A new SupportFragment is created on each call but exposed only as TabFragment, so callers
     * cannot reach SupportFragment members without a cast.
     */
    fun provideNavigator(): TabFragment = SupportFragment()

    fun provideAvatarRepository(
        userDataSource: HealthScoreRepository,
        mediumDataSource: MediaRepository
    ): AvatarHrefProvider = AvatarHrefProvider(userDataSource, mediumDataSource)

    /**
     * The BlockUserRepository built here is the sole input of provideBlockUserUseCase,
     * provideBlockUserChecker and provideUnblockUserUseCase. Those use cases share state only if
     * they receive one and the same instance.
     */
    fun provideComplaintRepository(
        complaintDataSource: RetrofitComplaintRepository,
        userDataSource: HealthScoreRepository
    ): BlockUserRepository = BlockUserRepository(complaintDataSource, userDataSource)

    fun provideBlockUserUseCase(
        blockUserRepository: BlockUserRepository
    ): BlockUserUseCase = BlockUserUseCase(blockUserRepository)

    fun provideLocalSettings(
        sharedPreferencesManager: Preferences,
        appContext: Context
    ): ThemeHelper = ThemeHelper(sharedPreferencesManager, appContext)

    fun provideApiDataSource(
        retrofitServices: RetrofitServices
    ): ObjectFetcher = CommentRepository(retrofitServices)

    fun provideComplaintReportRepository(
        complaintDataSource: RetrofitComplaintRepository
    ): ComplaintRepository = ComplaintRepository(complaintDataSource)

    fun provideSyncActionsUseCase(
        pendingActionRepository: PendingActionSource
    ): PendingIntentProvider = PendingIntentProvider(pendingActionRepository)

    fun provideTimeProvider(): ImageDownloadService = SystemTimeProvider()

    fun provideLinkBuilder(): LinkBuilder = EndpointUrlBuilder()

    fun provideBlockUserChecker(
        blockUserRepository: BlockUserRepository
    ): BlockedUsersUseCase = BlockedUsersUseCase(blockUserRepository)

    /**
     * The returned source wraps the given IntentResolver and is the argument
     * provideSyncActionsUseCase expects.
     */
    fun providePendingActionRepository(
        deeplinkingResolver: IntentResolver
    ): PendingActionSource = DeeplinkPendingActionSource(deeplinkingResolver)

    /**
     * The declared return type is app.resources.ReportDialogFactory, but the object built is the
     * imported report.dialog.ReportDialogFactory. Two types share one simple name, so the return
     * type is written with its package.
     */
    fun provideAppLinks(appContext: Context): app.resources.ReportDialogFactory =
        ReportDialogFactory(appContext)

    /**
     * Each call wraps the Context in a new Preferences object. ThemeHelper,
     * UpdateAvatarHrefUseCase and the other modules' repositories take this type, and they use one
     * wrapper only if given the same result.
     */
    fun provideSharedPreferencesManager(appContext: Context): Preferences =
        Preferences(appContext)

    fun provideTracker(): SnackbarHelper = SnackbarFactory()

    /**
     * The Intent parameter has no qualifier. Any Intent provider in the graph, such as the
     * TalnoFenActivity intent in FeatureModule, may satisfy it unless the graph tells them
     * apart.
     */
    fun provideSettingsNavigator(
        settingsActivityIntent: Intent
    ): ContextInitializer = SettingsNavigatorImpl(settingsActivityIntent)

    fun provideSubscriptionService(
        retrofitServices: RetrofitServices
    ): ObjectDetailsFetcher = TagRepository(retrofitServices)

    /**
     * The return type is the imported app.tracker.TrackersRepository, while the object built is
     * trackers.TrackersRepository. The latter is written with its package because the import
     * already holds the simple name. Two device connectors are passed through unchanged alongside
     * the catalog source.
     */
    fun provideHealthConnectSync(
        appContext: Context,
        trackersDataSource: CatalogRepositoryImpl,
        shealthConnector: DeviceConnection,
        huaweiHealthConnector: HealthClient,
    ): TrackersRepository =
        trackers.TrackersRepository(appContext, trackersDataSource, shealthConnector, huaweiHealthConnector)

    fun provideUnblockUserUseCase(
        blockUserRepository: BlockUserRepository
    ): UnblockUserUseCase = UnblockUserUseCase(blockUserRepository)

    /**
     * The avatarRepository argument can be the AvatarHrefProvider that provideAvatarRepository
     * builds from the health-score and media sources.
     */
    fun provideAvatarUpdater(
        sharedPreferencesManager: Preferences,
        avatarRepository: AvatarHrefProvider
    ): UpdateAvatarHrefUseCase =
        UpdateAvatarHrefUseCase(sharedPreferencesManager, avatarRepository)

    fun provideUserDataSource(
        retrofitServices: RetrofitServices
    ): UserService = HealthScoreRepository(retrofitServices)

    /**
     * The dialog fragment is fixed when the presenter is constructed. A different dialog needs a
     * new call with that fragment.
     */
    fun provideTermsOfUseAgreement(
        termsOfUseDialog: BaseDialogFragment
    ): DialogLauncher = TermsOfUseDialogPresenter(termsOfUseDialog)
}
