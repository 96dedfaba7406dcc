/*
 * Builds the app's object graph by hand: each private factory method either calls a module method
 * or a constructor, and gets its arguments by calling sibling factory methods, so one request
 * walks the whole chain below it and builds it again. Builder gathers the twelve modules, build()
 * fills the defaults and the constructor stores them and sets up the two memoized providers. The
 * top-level inject() serves one launcher activity; the four builder methods return factories whose
 * create() yields subcomponent objects that keep a reference to this component and fill screen
 * fields by calling its factory methods. State that survives between requests lives only in the
 * DoubleCheck providers, the lazily built AvailableGoalsRepository field, and the providers held
 * by each ActivityInjectorImpl and PointsComponentImpl.
 */
package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The implementation of DeepLinkComponent (the application component) and the components it
 * builds, written by hand in the form of Dagger's generated code: the project has no annotation
 * processor. Bindings come from the modules (AppModule, AboutModule, FeatureServiceModule,
 * SectionsModule, app.di.DataSourceModule, CoreModule, app.di4.DataSourceModule, FeatureModule,
 * BrivafenModule, ServiceModule, RepositoryModule and the Points modules) and from the classes
 * built by their constructors; members are set through the field setters that stand next to
 * each screen (MainApplicationInjector, BaseActivityInjector, ...) or through its setters.
 *
 * Scopes: ServiceModule's @Singleton bindings are created once per DaggerAppComponent;
 * RepositoryModule's @ActivityScope bindings once per ActivityInjector; the Points domain
 * repository once per PointsComponent (its use cases share its streams). Everything else is
 * unscoped, as the modules declare it, and is created anew on each request.
 *
 * A dependency that no module binds and no class of the tree can build is passed as null and
 * marked UNRESOLVED with its type: the binding is missing from the first commit.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements DeepLinkComponent {
  // Module instances fixed when the component is built; every factory method reads these fields,
  // so changing a binding at runtime means passing a different module instance to Builder, not
  // editing the calls below.
  private final app.di.AboutModule aboutModule;
  private final app.di.AppModule appModule;
  private final app.di.FeatureServiceModule featureServiceModule;
  private final app.di.SectionsModule sectionsModule;
  private final app.di2.ServiceModule serviceModule;
  private final app.di4.BrivafenModule brivafenModule;
  private final app.di4.CoreModule coreModule;
  private final app.di4.DataSourceModule dataSourceModule;
  private final app.di4.FeatureModule featureModule;
  private final app.points.di.PointsDataModule pointsDataModule;
  private final app.points.di.PointsSourceModule pointsSourceModule;
  private final app.points.di.PointsUseCaseModule pointsUseCaseModule;

  // Self reference passed to SwitchingProvider and to each subcomponent factory; it is always
  // this, so nested classes reach the parent's private methods through one field name.
  private final DaggerAppComponent appComponent = this;

  // Set once in initialize(); wraps SwitchingProvider id 0, so every rowMapper() call on this
  // component returns the same RowMapper after the first.
  private Provider<app.summary.ui.RowMapper> rowMapperProvider;

  // Set once in initialize(); wraps SwitchingProvider id 1, so the seven subcategory activities
  // injected through any ActivityInjectorImpl of this component all get one FeedAdapter.
  private Provider<app.summary.ui.FeedAdapter> summaryFeedAdapterProvider;

  // Only Builder.build() calls this, after it has replaced every unset module except appModule
  // with a default, so no module field is null here. initialize() runs after the assignments; the
  // providers it creates read serviceModule and the other factory methods only when first asked,
  // not during construction.
  private DaggerAppComponent(app.di.AboutModule aboutModuleParam, app.di.AppModule appModuleParam, app.di.FeatureServiceModule featureServiceModuleParam, app.di.SectionsModule sectionsModuleParam, app.di2.ServiceModule serviceModuleParam, app.di4.BrivafenModule brivafenModuleParam, app.di4.CoreModule coreModuleParam, app.di4.DataSourceModule dataSourceModuleParam, app.di4.FeatureModule featureModuleParam, app.points.di.PointsDataModule pointsDataModuleParam, app.points.di.PointsSourceModule pointsSourceModuleParam, app.points.di.PointsUseCaseModule pointsUseCaseModuleParam) {
    this.aboutModule = aboutModuleParam;
    this.appModule = appModuleParam;
    this.featureServiceModule = featureServiceModuleParam;
    this.sectionsModule = sectionsModuleParam;
    this.serviceModule = serviceModuleParam;
    this.brivafenModule = brivafenModuleParam;
    this.coreModule = coreModuleParam;
    this.dataSourceModule = dataSourceModuleParam;
    this.featureModule = featureModuleParam;
    this.pointsDataModule = pointsDataModuleParam;
    this.pointsSourceModule = pointsSourceModuleParam;
    this.pointsUseCaseModule = pointsUseCaseModuleParam;
    initialize();
  }

  // Entry point for callers; appModule must be set before build(), every other module is optional.
  public static Builder builder() {
    return new Builder();
  }

  // DoubleCheck.provider builds the value on the first get() under a lock and returns the cached
  // one afterwards. A new component-wide binding needs both a provider field assigned here and a
  // matching case in SwitchingProvider.get(), with the same id in both places.
  private void initialize() {
    this.rowMapperProvider = DoubleCheck.provider(new SwitchingProvider<app.summary.ui.RowMapper>(appComponent, 0));
    this.summaryFeedAdapterProvider = DoubleCheck.provider(new SwitchingProvider<app.summary.ui.FeedAdapter>(appComponent, 1));
  }


  // Builds a new greeting provider on each call; its repository comes from
  // dataSourceModule.provideHealthScoreSections with both the preferences-backed and the
  // network-backed health score repositories.
  private healthscore.greeting.GaldeVikGreetingProvider galdeVikGreetingProvider() {
    return new healthscore.greeting.GaldeVikGreetingProvider(galdeVikGreetingRepository());
  }

  // checkNotNullFromProvides throws NullPointerException when the module method returns null, so a
  // broken provider fails during injection instead of later inside the screen that uses it; every
  // module-backed method below follows the same rule.
  private healthscore.greeting.GaldeVikGreetingRepository galdeVikGreetingRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideHealthScoreSections(healthScoreRepository(), healthScoreRepository2()));
  }

  // Built straight from its constructor over preferences(); the greeting, summary, wheel, message
  // store and activity-injector score chains all pass this in, each with a newly built instance.
  private app.healthscore6.HealthScoreRepository healthScoreRepository() {
    return new app.healthscore6.HealthScoreRepository(preferences());
  }

  // Asks coreModule on every call with the application context; the component keeps no copy, so
  // whether callers share one Preferences object depends on that provider alone.
  private com.ralnoto.tracker.legacy.utils.Preferences preferences() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideSharedPreferencesManager(context()));
  }

  // Root of every chain that needs a Context; AppModule must be able to answer getAppContext()
  // before the first injection, since a null return throws here and aborts the whole chain.
  private android.content.Context context() {
    return Preconditions.checkNotNullFromProvides(appModule.getAppContext());
  }

  // Network-backed health score repository; like every class built on retrofitServices(), it gets
  // its own RetrofitServices instance.
  private app.healthscore3.HealthScoreRepository healthScoreRepository2() {
    return new app.healthscore3.HealthScoreRepository(retrofitServices());
  }

  // No arguments and no caching: each caller below gets a separate RetrofitServices object, so any
  // state one instance holds is not seen by repositories built on another.
  private app.di4.RetrofitServices retrofitServices() {
    return new app.di4.RetrofitServices();
  }

  // The comparison section and the category comparison (categoryComparisonProvider) both take the
  // summary repository from healthScoreRepository3(), each call building its own.
  private comparison.ComparisonSectionProvider comparisonSectionProvider() {
    return new comparison.ComparisonSectionProvider(healthScoreRepository3());
  }

  // Combines the preferences-backed and network-backed repositories through
  // dataSourceModule.provideHealthScoreSummary; the result type differs from both inputs.
  private app.coach.score.HealthScoreRepository healthScoreRepository3() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideHealthScoreSummary(healthScoreRepository(), healthScoreRepository2()));
  }

  // Two steps in featureModule: provideMineRixRepository combines healthScoreRepository2 and
  // healthScoreRepository4, then provideMineRixSection wraps that repository into the section
  // provider.
  private deltas.MineRixSectionProvider mineRixSectionProvider() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideMineRixSection(mineRixRepository()));
  }

  private hsdata.MineRixRepository mineRixRepository() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideMineRixRepository(healthScoreRepository2(), healthScoreRepository4()));
  }

  // Data source over its own RetrofitServices; the MineRix, timeline and health score update
  // chains each take it as their second repository argument.
  private app.data.healthscore.HealthScoreRepository healthScoreRepository4() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideHealthScoreDataSource(retrofitServices()));
  }

  // Timeline section over an ItemsSource that featureModule builds from the same two repositories
  // the MineRix chain uses, each built again for this path.
  private app.timeline.HsTimelineSection hsTimelineSection() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideHsTimelineSection(itemsSource()));
  }

  private app.dashboard.data.ItemsSource itemsSource() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideHsTimelineRepository(healthScoreRepository2(), healthScoreRepository4()));
  }

  private com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker analyticsTracker() {
    return Preconditions.checkNotNullFromProvides(appModule.provideAnalytics());
  }

  // Theme binding from coreModule, built from preferences() and context(); nearly every screen
  // receives it, under field names such as brandManager, tracker, trackingSource and themeHelper,
  // and each injection rebuilds it.
  private theme.ThemeHelper themeHelper() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideLocalSettings(preferences(), context()));
  }

  // No arguments: sectionsModule.createWheelSection supplies the handler that TalnoFenActivity and
  // MeSectionsActivity store as wheelNavigator.
  private com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler wheelActionHandler() {
    return Preconditions.checkNotNullFromProvides(sectionsModule.createWheelSection());
  }

  private app.partner2.GetProgramDetailsUseCase getProgramDetailsUseCase() {
    return new app.partner2.GetProgramDetailsUseCase(programDetailsRepository());
  }

  // Comes from the static Companion of app.di.DataSourceModule, not from the
  // app.di4.DataSourceModule instance in the dataSourceModule field; the two share a simple name,
  // so check the package before moving a binding between them.
  private app.partner2.ProgramDetailsRepository programDetailsRepository() {
    return Preconditions.checkNotNullFromProvides(app.di.DataSourceModule.Companion.createProgramsRepository(programRepository(), catalogService()));
  }

  // Base for several program chains (ProgramsRepository, ProgramRepositoryImpl, both promotion
  // repositories, ProgramSessionsRepository and AvailableProgramsRepository); each of them gets a
  // separate instance.
  private app.programs5.ProgramRepository programRepository() {
    return new app.programs5.ProgramRepository(retrofitServices());
  }

  private api2.CatalogService catalogService() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideUrisDataSource(retrofitServices()));
  }

  // The five dashboard4 classes below each wrap their own MineRixService from mineRixService();
  // DashboardPresenter receives all five, so they do not share one service object through this
  // component.
  private app.dashboard4.DashboardResetter dashboardResetter() {
    return new app.dashboard4.DashboardResetter(mineRixService());
  }

  // Summaries repository from dataSourceModule over preferences() and the summaries data source;
  // ActivityInjectorImpl's DashboardPrefetch and DashboardProvider and SectionFactory's
  // dashboardRepository all call this.
  private app.model.MineRixService mineRixService() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideSummariesRepository(preferences(), healthSummaryService()));
  }

  private api2.HealthSummaryService healthSummaryService() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideSummariesDataSource(retrofitServices()));
  }

  private app.dashboard4.DashboardPositionUpdater dashboardPositionUpdater() {
    return new app.dashboard4.DashboardPositionUpdater(mineRixService());
  }

  private app.dashboard4.DashboardItemSelector dashboardItemSelector() {
    return new app.dashboard4.DashboardItemSelector(mineRixService());
  }

  private app.dashboard4.DashboardItemReorderer dashboardItemReorderer() {
    return new app.dashboard4.DashboardItemReorderer(mineRixService());
  }

  private app.dashboard4.DashboardLoader dashboardLoader() {
    return new app.dashboard4.DashboardLoader(mineRixService());
  }

  // pointsUseCaseModule builds the router from the points activity class; AppModule must supply
  // that class, or checkNotNullFromProvides throws here and in activityNavigator().
  private earnings.ActivityRouter activityRouter() {
    return Preconditions.checkNotNullFromProvides(pointsUseCaseModule.provideActivityRouter(pointsActivityClass()));
  }

  private Class<?> pointsActivityClass() {
    return Preconditions.checkNotNullFromProvides(appModule.pointsActivityClass());
  }

  // The resolver takes two Class<?> arguments, meSectionsActivityClass() then
  // pointsActivityClass(); since both have the same type, swapping them would still compile, so
  // keep the order createNavigationResolver expects.
  private app.resources.ActivityNavigator activityNavigator() {
    return Preconditions.checkNotNullFromProvides(featureServiceModule.createNavigationResolver(themeHelper(), preferences(), meSectionsActivityClass(), pointsActivityClass()));
  }

  private Class<?> meSectionsActivityClass() {
    return Preconditions.checkNotNullFromProvides(appModule.meSectionsActivityClass());
  }

  // Intents are built per call from the application context; the same binding feeds
  // setPendingIntent, injectHomeIntent, setLaunchIntent, setTrackingIntent and the deeplinking
  // resolver, each receiving its own Intent object.
  private android.content.Intent meSectionsIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.meSectionsIntent(context()));
  }

  private android.content.Intent settingsIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.settingsIntent(context()));
  }

  // Top bar controller from featureServiceModule over the theme and image service; the fifth of
  // the BaseActivityInjector members.
  private app.resources.TopBarController topBarController() {
    return Preconditions.checkNotNullFromProvides(featureServiceModule.createImageRepository(themeHelper(), imageDownloadService()));
  }

  // coreModule.provideTimeProvider takes no arguments; besides the imageDownloadService fields,
  // PointsActivity also receives this binding through injectTimer.
  private photo.ImageDownloadService imageDownloadService() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideTimeProvider());
  }

  private app.dialog2.BaseDialogFragment baseDialogFragment() {
    return Preconditions.checkNotNullFromProvides(appModule.provideWheelRepository());
  }

  // Deeplinking resolver built from meSectionsIntent(), both object fetchers and the points
  // activity class. It backs every intentResolver field, the pending-action chain and both feed
  // adapters; each call rebuilds the whole chain, including two RetrofitServices objects.
  private app.resources.IntentResolver intentResolver() {
    return Preconditions.checkNotNullFromProvides(appModule.createDeeplinkingResolver(meSectionsIntent(), objectFetcher(), objectDetailsFetcher(), pointsActivityClass()));
  }

  // Both object fetchers come from coreModule, each over its own RetrofitServices instance.
  private api2.ObjectFetcher objectFetcher() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideApiDataSource(retrofitServices()));
  }

  private api2.ObjectDetailsFetcher objectDetailsFetcher() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideSubscriptionService(retrofitServices()));
  }

  private comparison.CategoryComparisonProvider categoryComparisonProvider() {
    return new comparison.CategoryComparisonProvider(healthScoreRepository3());
  }

  // WhatsNewViewModel and MeSectionsViewModel each get their own use case over a repository that
  // dataSourceModule builds from preferences() and context().
  private whatsnew.WhatsNewMessagesUseCase whatsNewMessagesUseCase() {
    return new whatsnew.WhatsNewMessagesUseCase(whatsNewRepository());
  }

  private app.whatsnew.WhatsNewRepository whatsNewRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideLocalChallengesSource(preferences(), context()));
  }

  // supportOptionsProvider, supportInfoSource, visibilityRepository and supportRepository are all
  // featureModule wrappers around stringsRepository(); each call rebuilds StringsRepository and
  // its CatalogRepository.
  private app.support.SupportOptionsProvider supportOptionsProvider() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideUriResolver(stringsRepository()));
  }

  private app.strings.StringsRepository stringsRepository() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideUriRepository(catalogRepository()));
  }

  private app.healthscore3.CatalogRepository catalogRepository() {
    return new app.healthscore3.CatalogRepository(retrofitServices());
  }

  private app.support.links.SupportInfoSource supportInfoSource() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideUriAction(stringsRepository()));
  }

  // Combines a static list from createStaticAboutNavItems with a dynamic one that reads
  // BrivafenDataSource; both are built fresh and passed to createAboutNavItemsRepository.
  private app.support.AboutNavItemsProvider aboutNavItemsProvider() {
    return Preconditions.checkNotNullFromProvides(aboutModule.createAboutNavItemsRepository(observableResult(), dynamicAboutNavItemsRepository()));
  }

  private aboutitems.ObservableResult observableResult() {
    return Preconditions.checkNotNullFromProvides(aboutModule.createStaticAboutNavItems());
  }

  private aboutitems.DynamicAboutNavItemsRepository dynamicAboutNavItemsRepository() {
    return Preconditions.checkNotNullFromProvides(aboutModule.createDynamicAboutNavItems(brivafenDataSource()));
  }

  // BrivafenDataSource is reached from the about chain and from brivafenSource(); each path builds
  // its own over a separate RetrofitServices.
  private brivafen.BrivafenDataSource brivafenDataSource() {
    return Preconditions.checkNotNullFromProvides(brivafenModule.provideBrivafenDataSource(retrofitServices()));
  }

  // About mapper from aboutModule with no arguments; distinct from pointsUiModelMapper(), which
  // returns a different UiModelMapper type.
  private ui.UiModelMapper uiModelMapper() {
    return Preconditions.checkNotNullFromProvides(aboutModule.createAboutMapper());
  }

  private app.tracker.SelectedTrackersProvider selectedTrackersProvider() {
    return new app.tracker.SelectedTrackersProvider(trackersRepository());
  }

  // Trackers repository from coreModule over context, catalog, deviceConnection() and
  // healthClient(), the last two from appModule; SelectedTrackersProvider, GoalAllowanceChecker,
  // SectionFactory and the trackers single provider each trigger a full rebuild.
  private app.tracker.TrackersRepository trackersRepository() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideHealthConnectSync(context(), catalogRepositoryImpl(), deviceConnection(), healthClient()));
  }

  private app.catalog.CatalogRepositoryImpl catalogRepositoryImpl() {
    return new app.catalog.CatalogRepositoryImpl(retrofitServices());
  }

  private app.connection.DeviceConnection deviceConnection() {
    return Preconditions.checkNotNullFromProvides(appModule.provideSettingsRepository());
  }

  private app.health.HealthClient healthClient() {
    return Preconditions.checkNotNullFromProvides(appModule.provideTaskRepository());
  }

  private moderation.UnblockUserUseCase unblockUserUseCase() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideUnblockUserUseCase(blockUserRepository()));
  }

  // Combines the complaint API repository with healthScoreRepository2; the unblock, block and
  // blocked-list use cases each call this, so BlockedUsersViewModel ends up holding three
  // separately built repositories.
  private app.blockuser.BlockUserRepository blockUserRepository() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideComplaintRepository(retrofitComplaintRepository(), healthScoreRepository2()));
  }

  private complaint.api.RetrofitComplaintRepository retrofitComplaintRepository() {
    return new complaint.api.RetrofitComplaintRepository(retrofitServices());
  }

  private moderation.BlockUserUseCase blockUserUseCase() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideBlockUserUseCase(blockUserRepository()));
  }

  private moderation.BlockedUsersUseCase blockedUsersUseCase() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideBlockUserChecker(blockUserRepository()));
  }

  private app.wheel2.WheelFoldController wheelFoldController() {
    return new app.wheel2.WheelFoldController(wheelFoldStateRepository());
  }

  // Built from preferences(); the fold controller and the wheel section repository each construct
  // their own instance.
  private healthscore.wheel.WheelFoldStateRepository wheelFoldStateRepository() {
    return new healthscore.wheel.WheelFoldStateRepository(preferences());
  }

  private app.programs3.CombinedProgramsUseCase combinedProgramsUseCase() {
    return new app.programs3.CombinedProgramsUseCase(programsRepository());
  }

  // The programs list, past and upcoming use cases each wrap a separate ProgramsRepository over a
  // separate ProgramRepository.
  private data.programs.ProgramsRepository programsRepository() {
    return new data.programs.ProgramsRepository(programRepository());
  }

  private app.programs3.GetPastProgramsUseCase getPastProgramsUseCase() {
    return new app.programs3.GetPastProgramsUseCase(programsRepository());
  }

  private app.programs3.GetUpcomingProgramsUseCase getUpcomingProgramsUseCase() {
    return new app.programs3.GetUpcomingProgramsUseCase(programsRepository());
  }

  // Needs context() and the program mapper; ProgramsListViewModel receives it as programsUiMapper.
  private mapper.ProgramsUiMapper programsUiMapper() {
    return new mapper.ProgramsUiMapper(context(), programMapper());
  }

  // ProgramMapperImpl comes from the Companion's createProgressTracker; programsUiMapper() wraps
  // it and ProgramDetailsViewModel also gets it directly as programUiMapper.
  private programs.ui.ProgramMapperImpl programMapper() {
    return Preconditions.checkNotNullFromProvides(app.di.DataSourceModule.Companion.createProgressTracker());
  }

  private android.content.Intent goalsListIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.goalsListIntent(context()));
  }

  // Item mapper from the Companion's createSessionStore with context; the fetcher, saver and
  // remover below each build their own PelroLixRepository over a fresh ProgramsDataSource.
  private injectors.SessionItemMapper sessionItemMapper() {
    return Preconditions.checkNotNullFromProvides(app.di.DataSourceModule.Companion.createSessionStore(context()));
  }

  private pelrolix.PelroLixDetailsFetcher pelroLixDetailsFetcher() {
    return new pelrolix.PelroLixDetailsFetcher(pelroLixRepository());
  }

  private pelrolix.PelroLixRepository pelroLixRepository() {
    return Preconditions.checkNotNullFromProvides(app.di.DataSourceModule.Companion.createSessionsRepository(programsDataSource()));
  }

  private app.programs7.ProgramsDataSource programsDataSource() {
    return Preconditions.checkNotNullFromProvides(app.di.DataSourceModule.Companion.createProgramSessionsSource(retrofitServices()));
  }

  private pelrolix.PelroLixSaver pelroLixSaver() {
    return new pelrolix.PelroLixSaver(pelroLixRepository());
  }

  private pelrolix.ProgramParticipantRemover programParticipantRemover() {
    return new pelrolix.ProgramParticipantRemover(pelroLixRepository());
  }

  // A Class token, not an instance; SupportFragment stores it as viewModelClass.
  private Class<? extends app.support3.BrivafenView> classOfBrivafenView() {
    return Preconditions.checkNotNullFromProvides(aboutModule.aboutNavItemsClass());
  }

  private app.items2.ItemsAdapter itemsAdapter() {
    return Preconditions.checkNotNullFromProvides(aboutModule.createAboutStorage());
  }

  // brivafenSource() is the base of agreementsQuery, pridanexRepository and pridanexUpdater; it
  // needs both the data source and preferences().
  private app.agreements.AgreementsQuery agreementsQuery() {
    return Preconditions.checkNotNullFromProvides(brivafenModule.provideBrivafenStatus(brivafenSource()));
  }

  private app.agreements.BrivafenSource brivafenSource() {
    return Preconditions.checkNotNullFromProvides(brivafenModule.provideBrivafenRepository(brivafenDataSource(), preferences()));
  }

  private app.lorbelio.AgreementUiMapper agreementUiMapper() {
    return new app.lorbelio.AgreementUiMapper(context());
  }

  // Token repository from featureModule over context() and preferences(); the applications, auth
  // activities and privacy settings fragment receive it.
  private app.auth.token.TokenRepository tokenRepository() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideSettingsRepository(context(), preferences()));
  }

  private android.content.Intent wolWelcomeIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.wolWelcomeIntent(context()));
  }

  private app.support.links.PridanexRepository pridanexRepository() {
    return Preconditions.checkNotNullFromProvides(brivafenModule.provideBrivafenSummary(brivafenSource()));
  }

  // coreModule.provideTermsOfUseAgreement wraps the dialogs fragment that
  // appModule.provideAnnouncements returns.
  private dialogs.DialogLauncher dialogLauncher() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideTermsOfUseAgreement(baseDialogFragment2()));
  }

  private dialogs.BaseDialogFragment baseDialogFragment2() {
    return Preconditions.checkNotNullFromProvides(appModule.provideAnnouncements());
  }

  // Three-step chain from pointsUseCaseModule: PointsRepository over RetrofitServices, then
  // EarningModelRepository, then FeatureToggle; auth activities get it as their state listener and
  // EarningModelSync as checkEarningModelUseCase.
  private app.support.links.FeatureToggle featureToggle() {
    return Preconditions.checkNotNullFromProvides(pointsUseCaseModule.provideFeatureToggle(earningModelRepository()));
  }

  private app.rewards.EarningModelRepository earningModelRepository() {
    return Preconditions.checkNotNullFromProvides(pointsUseCaseModule.provideEarningModelRepository(pointsRepository()));
  }

  private app.points2.PointsRepository pointsRepository() {
    return Preconditions.checkNotNullFromProvides(pointsUseCaseModule.providePointsRepository(retrofitServices()));
  }

  // No dependencies; each auth activity injection gets a new PostLoginTask.
  private startup.PostLoginTask postLoginTask() {
    return new startup.PostLoginTask();
  }

  private app.auth.token.AuthInterceptors authInterceptors() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideSubscriptionStatus());
  }

  // ProgramDetailsUseCase over ProgramRepositoryImpl, which wraps its own ProgramRepository.
  private app.program.details.ProgramDetailsUseCase programDetailsUseCase() {
    return new app.program.details.ProgramDetailsUseCase(programRepositoryImpl());
  }

  private app.programs.ProgramRepositoryImpl programRepositoryImpl() {
    return new app.programs.ProgramRepositoryImpl(programRepository());
  }

  // programDetailsAdapter goes through the Companion's createCatalogRepository while
  // articleDetailAdapter calls its constructor; both take the theme and the image service, and
  // ProgramDetailsActivity receives both.
  private program.ProgramDetailsAdapter programDetailsAdapter() {
    return Preconditions.checkNotNullFromProvides(app.di.DataSourceModule.Companion.createCatalogRepository(themeHelper(), imageDownloadService()));
  }

  private app.articles.detail.ArticleDetailAdapter articleDetailAdapter() {
    return new app.articles.detail.ArticleDetailAdapter(themeHelper(), imageDownloadService());
  }

  private app.blockuser.ComplaintRepository complaintRepository() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideComplaintReportRepository(retrofitComplaintRepository()));
  }

  private app.wheel2.WheelUseCase wheelUseCase() {
    return new app.wheel2.WheelUseCase(wheelSectionRepository());
  }

  // Wheel repository from three inputs: the preferences-backed health score repository, the update
  // repository and the fold state repository; WheelUseCase and SectionFactory each get a separate
  // one.
  private app.wheel2.WheelSectionRepository wheelSectionRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideWheelRepository(healthScoreRepository(), healthScoreUpdateRepository(), wheelFoldStateRepository()));
  }

  // Update repository over preferences() and both network repositories; the diet loader, GarbeVex
  // update and GoalsSectionViewModel paths all call this.
  private healthscore.wheel.HealthScoreUpdateRepository healthScoreUpdateRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideHealthScoreUpdateRepository(preferences(), healthScoreRepository2(), healthScoreRepository4()));
  }

  private app.privacy.TabFragment tabFragment() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideNavigator());
  }

  private android.content.Intent lorbeLioIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.lorbeLioIntent(context()));
  }

  private app.support.links.PridanexUpdater pridanexUpdater() {
    return Preconditions.checkNotNullFromProvides(brivafenModule.provideBrivafenAction(brivafenSource()));
  }

  // Built by featureModule.provideTalnoFenIntent from the context; SchemeResolverActivity,
  // ExtendedRewardFragment, CoachMessagesFragment and ProfilePagerFragment each receive a separate
  // Intent from it.
  private android.content.Intent intent() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideTalnoFenIntent(context()));
  }

  private app.context.ContextCallback contextCallback() {
    return Preconditions.checkNotNullFromProvides(appModule.provideDataSource());
  }

  private android.content.Intent blockedUsersListIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.blockedUsersListIntent(context()));
  }

  // ReportDialogFactory from coreModule.provideAppLinks with context; five legacy screens receive
  // it under different setter names.
  private app.resources.ReportDialogFactory reportDialogFactory() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideAppLinks(context()));
  }

  private app.labels.VisibilityRepository visibilityRepository() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideUriTracker(stringsRepository()));
  }

  private app.support.links.SupportRepository supportRepository() {
    return Preconditions.checkNotNullFromProvides(featureModule.provideUriHistory(stringsRepository()));
  }

  private app.billing.BillingClient billingClient() {
    return Preconditions.checkNotNullFromProvides(appModule.provideStorage());
  }

  // Returns a Kotlin function from Context to View built with the theme; WorkoutListFragment
  // receives the function itself through ViewFactorySetter.
  private kotlin.jvm.functions.Function1<android.content.Context, android.view.View> view() {
    return Preconditions.checkNotNullFromProvides(appModule.provideBrandViewFactory(themeHelper()));
  }

  private android.content.Intent companyInfoIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.companyInfoIntent(context()));
  }

  // Articles section use case from serviceModule over the articles repository; all seven
  // ActivityInjectorImpl view-model injections call this, each getting its own chain.
  private app.articles.sections.SubcategoryArticlesSectionUseCase subcategoryArticlesSectionUseCase() {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideArticlesRepository(articlesSectionRepository()));
  }

  private articles.ArticlesSectionRepository articlesSectionRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideArticlesRepository(articleNetworkDataSource()));
  }

  private app.programs8.ArticleNetworkDataSource articleNetworkDataSource() {
    return new app.programs8.ArticleNetworkDataSource(retrofitServices());
  }

  // Goals repository over the data source, media repository and a LinkBuilder;
  // ActivityInjectorImpl memoizes the ActiveGoalsLoader built from it, while SectionFactory gets a
  // separate one.
  private app.goals.model.ActiveGoalsRepository activeGoalsRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideGoalsRepository(goalsDataSource(), mediaRepository(), linkBuilder()));
  }

  private app.di.factories.GoalsDataSource goalsDataSource() {
    return new app.di.factories.GoalsDataSource(retrofitServices());
  }

  private app.healthscore3.MediaRepository mediaRepository() {
    return new app.healthscore3.MediaRepository(retrofitServices());
  }

  private links.LinkBuilder linkBuilder() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideLinkBuilder());
  }

  private app.catalog2.CatalogMessagesRepository catalogMessagesRepository() {
    return new app.catalog2.CatalogMessagesRepository(retrofitServices());
  }

  // Item loader from serviceModule with no arguments; PhysicalHealthViewModel stores it as its
  // privacy-policy use case.
  private usecase.Provider<domain.DomainModel> providerOfDomainModel() {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideItemLoader());
  }

  // Unlike the methods around it, returns the memoized instance, so every caller through this
  // component shares one RowMapper.
  private app.summary.ui.RowMapper rowMapper() {
    return rowMapperProvider.get();
  }

  // Avatar updater over preferences() and an AvatarHrefProvider that combines
  // healthScoreRepository2 with mediaRepository.
  private profile2.UpdateAvatarHrefUseCase updateAvatarHrefUseCase() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideAvatarUpdater(preferences(), avatarHrefProvider()));
  }

  private profile.AvatarHrefProvider avatarHrefProvider() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideAvatarRepository(healthScoreRepository2(), mediaRepository()));
  }

  private messages.PostMessageSeenUseCase postMessageSeenUseCase() {
    return new messages.PostMessageSeenUseCase(messagesRepository());
  }

  // Combines the messages data source, catalog service and media repository; the seen, completed,
  // goal-level and goal-completion classes each build their own, and SectionFactory stores one as
  // messagesSectionRepository.
  private app.messages.MessagesRepository messagesRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideMessagesRepository(messagesDataSource(), catalogService(), mediaRepository()));
  }

  private app.messages.MessagesDataSource messagesDataSource() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideMessagesSectionDataSource(retrofitServices()));
  }

  private messages.PostMessageCompletedUseCase postMessageCompletedUseCase() {
    return new messages.PostMessageCompletedUseCase(messagesRepository());
  }

  private talrolix.DismissTalroLixUseCase dismissTalroLixUseCase() {
    return new talrolix.DismissTalroLixUseCase(messageStore());
  }

  // provideDashboardRepository takes the three inputs of messagesRepository() plus the
  // preferences-backed health score repository; both TalroLix use cases and SectionFactory use it.
  private messages3.MessageStore messageStore() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideDashboardRepository(healthScoreRepository(), messagesDataSource(), catalogService(), mediaRepository()));
  }

  private talrolix.SetTalroLixCompletedUseCase setTalroLixCompletedUseCase() {
    return new talrolix.SetTalroLixCompletedUseCase(messageStore());
  }

  // Pairs ProgramService, which dataSourceModule.provideNotificationsHelper builds from context,
  // with a ServiceFactory that wraps the advice chain.
  private sections.PageSectionLoader pageSectionLoader() {
    return new sections.PageSectionLoader(programService(), serviceFactory());
  }

  private api.ProgramService programService() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideNotificationsHelper(context()));
  }

  private api.ServiceFactory serviceFactory() {
    return Preconditions.checkNotNullFromProvides(sectionsModule.createSectionsNavigator(context(), adviceRepository()));
  }

  // Advice repository from sectionsModule over AdviceUrlRepository; serviceFactory() and
  // adviceSectionProvider() each build one.
  private advice.AdviceRepository adviceRepository() {
    return Preconditions.checkNotNullFromProvides(sectionsModule.createAdviceSectionRepository(adviceUrlRepository()));
  }

  private app.advice2.AdviceUrlRepository adviceUrlRepository() {
    return new app.advice2.AdviceUrlRepository(retrofitServices());
  }

  private java.util.List<app.score.AdviceItemMapper> listOfAdviceItemMapper() {
    return Preconditions.checkNotNullFromProvides(sectionsModule.createSectionList(context()));
  }

  private goals.CheckInGoalUseCase checkInGoalUseCase() {
    return new goals.CheckInGoalUseCase(goalRepository());
  }

  private app.goals.repository.GoalRepository goalRepository() {
    return new app.goals.repository.GoalRepository(goalRepositoryImpl(), mediaRepository());
  }

  private goals.api.GoalRepositoryImpl goalRepositoryImpl() {
    return new goals.api.GoalRepositoryImpl(retrofitServices());
  }

  // Pending-action chain: intentResolver() is wrapped by providePendingActionRepository, then by
  // provideSyncActionsUseCase, all through coreModule.
  private pendingintent.PendingIntentProvider pendingIntentProvider() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideSyncActionsUseCase(pendingActionSource()));
  }

  private deeplink2.PendingActionSource pendingActionSource() {
    return Preconditions.checkNotNullFromProvides(coreModule.providePendingActionRepository(intentResolver()));
  }

  private goalmessages.GoalLevelUiModel goalLevelUiModel() {
    return new goalmessages.GoalLevelUiModel(messagesRepository());
  }

  // MeSectionsActivity's adapter from sectionsModule with image service, resolver, theme and
  // analytics; not memoized, unlike summaryFeedAdapter().
  private app.feed2.FeedAdapter feedAdapter() {
    return Preconditions.checkNotNullFromProvides(sectionsModule.createAnalyticsSection(imageDownloadService(), intentResolver(), themeHelper(), analyticsTracker()));
  }

  // AppModule returns an OptionalValue wrapper rather than a bare Intent; the wrapper itself must
  // be non-null to pass checkNotNullFromProvides.
  private com.ralnoto.tracker.legacy.utils.OptionalValue<android.content.Intent> optionalValueOfIntent() {
    return Preconditions.checkNotNullFromProvides(appModule.whatsNewIntent(context()));
  }

  private app.init.ContextInitializer contextInitializer() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideSettingsNavigator(settingsIntent()));
  }

  // Health score section repository from preferences, media repository and UserService;
  // SectionFactory stores it as hsSectionRepository.
  private app.healthscore4.HealthscoreSectionRepository healthscoreSectionRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideProfileRepository(preferences(), mediaRepository(), userService()));
  }

  private api2.UserService userService() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideUserDataSource(retrofitServices()));
  }

  private goals2.GoalsRepositoryImpl goalsRepositoryImpl() {
    return new goals2.GoalsRepositoryImpl(goalRepositoryImpl(), mediaRepository());
  }

  private app.challenges3.ChallengesRepository challengesRepository() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideChallengesRepository(challengeRepositoryImpl(), linkBuilder()));
  }

  private challenges.repository.ChallengeRepositoryImpl challengeRepositoryImpl() {
    return new challenges.repository.ChallengeRepositoryImpl(retrofitServices());
  }

  // dataSourceModule.provideAchievementsRepository returns SessionStreams over the achievements
  // data source and media; SectionFactory stores it as achievementsSectionRepository.
  private sessions.SessionStreams sessionStreams() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideAchievementsRepository(achievementsDataSource(), mediaRepository()));
  }

  private achievements3.AchievementsDataSource achievementsDataSource() {
    return Preconditions.checkNotNullFromProvides(dataSourceModule.provideAchievementsDataSource(retrofitServices()));
  }

  private app.programs7.ProgramSessionsRepository programSessionsRepository() {
    return new app.programs7.ProgramSessionsRepository(programsDataSource(), programRepository());
  }

  // Memoized like rowMapper(): the first call builds the adapter through SwitchingProvider id 1,
  // later calls return the same object.
  private app.summary.ui.FeedAdapter summaryFeedAdapter() {
    return summaryFeedAdapterProvider.get();
  }

  // Points page adapter from pointsDataModule over theme, resolver and image service;
  // PointsActivity calls this twice, and each call runs the provider again.
  private app.points.viewmodel.PointsAdapter pointsAdapter() {
    return Preconditions.checkNotNullFromProvides(pointsDataModule.providePointsAdapter(themeHelper(), intentResolver(), imageDownloadService()));
  }

  private app.rewards.PromotionUseCase promotionUseCase() {
    return new app.rewards.PromotionUseCase(promotionRepository());
  }

  // app.rewards.PromotionRepository from pointsSourceModule for PromotionViewModel;
  // promotionRepository2() below is a different type, promotion.PromotionRepository, from
  // pointsDataModule for the tabs loader.
  private app.rewards.PromotionRepository promotionRepository() {
    return Preconditions.checkNotNullFromProvides(pointsSourceModule.providePromotionRepository(programRepository()));
  }

  private app.rewards.CheckAwoUseCase checkAwoUseCase() {
    return new app.rewards.CheckAwoUseCase(checkAwoRepository());
  }

  // Built by pointsSourceModule over UserService; PointsViewModel receives its use case through
  // setRouter.
  private app.rewards.CheckAwoRepository checkAwoRepository() {
    return Preconditions.checkNotNullFromProvides(pointsSourceModule.provideCheckAwoRepository(userService()));
  }

  private app.rewards.RedeemPointsUseCase redeemPointsUseCase() {
    return new app.rewards.RedeemPointsUseCase(rewardsPointsRepository());
  }

  // Domain points repository combining catalog service, the network PointsRepository, a mapper and
  // media; PointsComponentImpl keeps one result of this method per component, while each direct
  // call here builds a new one.
  private app.rewards.PointsRepository rewardsPointsRepository() {
    return Preconditions.checkNotNullFromProvides(pointsDataModule.providePointsRepository(catalogService(), pointsRepository(), pointsMapper(), mediaRepository()));
  }

  private app.points.mapping.PointsMapper pointsMapper() {
    return Preconditions.checkNotNullFromProvides(pointsDataModule.providePointsMapper());
  }

  private app.points.SubCategoriesUpdater subCategoriesUpdater() {
    return new app.points.SubCategoriesUpdater(rewardsPointsRepository());
  }

  private promotion.PromotionTabsLoader promotionTabsLoader() {
    return Preconditions.checkNotNullFromProvides(pointsUseCaseModule.providePromotionTabsLoader(promotionRepository2()));
  }

  private promotion.PromotionRepository promotionRepository2() {
    return Preconditions.checkNotNullFromProvides(pointsDataModule.providePromotionRepository(programRepository()));
  }

  private app.points.PointsHistoryLoader pointsHistoryLoader() {
    return new app.points.PointsHistoryLoader(rewardsPointsRepository());
  }

  private app.points.PointsParamsRecorder pointsParamsRecorder() {
    return new app.points.PointsParamsRecorder(rewardsPointsRepository());
  }

  // Returns app.deeplink2.UiModelMapper from pointsDataModule; distinct from uiModelMapper(),
  // which returns ui.UiModelMapper from aboutModule.
  private app.deeplink2.UiModelMapper pointsUiModelMapper() {
    return Preconditions.checkNotNullFromProvides(pointsDataModule.provideUiModelMapper(context()));
  }

  private app.rewards.PointsHistoryUseCase pointsHistoryUseCase() {
    return new app.rewards.PointsHistoryUseCase(rewardsPointsRepository());
  }

  private app.rewards.PointsLabelUseCase pointsLabelUseCase() {
    return Preconditions.checkNotNullFromProvides(pointsUseCaseModule.providePointsLabelUseCase(rewardsPointsRepository()));
  }

  // The one binding the top-level inject() uses: an AdviceSectionProvider over a new advice
  // repository chain.
  private app.deeplink.AdviceSectionProvider adviceSectionProvider() {
    return new app.deeplink.AdviceSectionProvider(adviceRepository());
  }

  private goals.FetchAvailableGoal fetchAvailableGoal() {
    return new goals.FetchAvailableGoal(availableGoalsRepository());
  }

  // Set once by the accessor below and never reset, so the repository lives as long as this
  // component.
  private goals2.AvailableGoalsRepository availableGoalsRepository;

  /**
   * One per component: the goals list's category filter (FilterAvailableGoalsUseCase) narrows the
   * goals that AvailableGoalsObservable emits, so all of them share the repository.
   */
  private synchronized goals2.AvailableGoalsRepository availableGoalsRepository() {
    // The method is synchronized on the component, so the null check and the assignment happen
    // together; two threads asking at once still receive the same repository.
    if (availableGoalsRepository == null) {
      availableGoalsRepository = new goals2.AvailableGoalsRepository(goalRepositoryImpl(), mediaRepository());
    }
    return availableGoalsRepository;
  }

  // ObserveCatalogGoal and FetchAvailableGoal both wrap the shared repository; GoalDetailViewModel
  // receives both.
  private goals.ObserveCatalogGoal observeCatalogGoal() {
    return new goals.ObserveCatalogGoal(availableGoalsRepository());
  }

  private goals.FetchCatalogGoal fetchCatalogGoal() {
    return new goals.FetchCatalogGoal(catalogGoalsRepository());
  }

  // Not shared: each call builds a CatalogGoalsRepository over its own GoalRepositoryImpl and
  // media repository.
  private app.goals.repository.CatalogGoalsRepository catalogGoalsRepository() {
    return new app.goals.repository.CatalogGoalsRepository(goalRepositoryImpl(), mediaRepository());
  }

  // GoalRepository is built fresh per call, so the key fetcher, id fetcher, join, status and
  // schedule use cases in GoalDetailViewModel each get their own instance.
  private goals.GoalByKeyFetcher goalByKeyFetcher() {
    return new goals.GoalByKeyFetcher(goalRepository());
  }

  private goals.FetchGoalById fetchGoalById() {
    return new goals.FetchGoalById(goalRepository());
  }

  private goals.JoinGoalUseCase joinGoalUseCase() {
    return new goals.JoinGoalUseCase(goalRepository());
  }

  private app.goals7.JoinedGoalsObservable joinedGoalsObservable() {
    return new app.goals7.JoinedGoalsObservable(goalsRepositoryImpl());
  }

  private goals.GoalStatusChecker goalStatusChecker() {
    return new goals.GoalStatusChecker(goalRepository());
  }

  // Takes the four inputs of the trackers chain; deviceConnection() and healthClient() are each
  // called twice on this path, once inside trackersRepository().
  private goals.GoalAllowanceChecker goalAllowanceChecker() {
    return new goals.GoalAllowanceChecker(trackersRepository(), preferences(), deviceConnection(), healthClient());
  }

  private goals.GoalCompletionMessage goalCompletionMessage() {
    return new goals.GoalCompletionMessage(messagesRepository());
  }

  private goals.SetGoalScheduleUseCase setGoalScheduleUseCase() {
    return new goals.SetGoalScheduleUseCase(goalRepository());
  }

  private app.goals.completed.CompletedGoalsPrefetch completedGoalsPrefetch() {
    return new app.goals.completed.CompletedGoalsPrefetch(goalsRepository());
  }

  // The app.goals4 GoalsRepository, distinct from goalRepository() and goalsRepositoryImpl(), all
  // three over their own GoalRepositoryImpl.
  private app.goals4.GoalsRepository goalsRepository() {
    return new app.goals4.GoalsRepository(goalRepositoryImpl(), mediaRepository());
  }

  private app.goals6.UiModelMapper goalsUiModelMapper() {
    return new app.goals6.UiModelMapper(context());
  }

  // Arrays.asList gives a fixed-size list: set works, add or remove throws
  // UnsupportedOperationException. The order is joined goals, then AvailableGoalsSource, then
  // AvailableGoalsObservable; the last two wrap the component's shared AvailableGoalsRepository.
  private java.util.List<usecase.Provider<domain.DomainModelCollection>> listOfDomainModelCollection() {
    return java.util.Arrays.asList(joinedGoalsObservable(), new app.goals7.AvailableGoalsSource(availableGoalsRepository()), availableGoalsObservable());
  }

  private app.goals7.AvailableGoalsObservable availableGoalsObservable() {
    return new app.goals7.AvailableGoalsObservable(availableGoalsRepository());
  }

  private app.goals7.FilterAvailableGoalsUseCase filterAvailableGoalsUseCase() {
    return new app.goals7.FilterAvailableGoalsUseCase(availableGoalsRepository());
  }

  // coreModule.provideTracker supplies the helper; LegacyInjectorImpl hands it out through
  // getTracker().
  private app.support.links.SnackbarHelper snackbarHelper() {
    return Preconditions.checkNotNullFromProvides(coreModule.provideTracker());
  }

  // The only direct injection on the top-level component: DeepLinkBinder.setListener gives the
  // web-link launcher activity an AdviceSectionProvider.
  @Override
  public void inject(com.zaldatix.mobile.mywellbeing.deeplinking.ZaldatixWebLinkLauncherActivity instance) {
    app.deeplink.DeepLinkBinder.setListener(instance, adviceSectionProvider());
  }

  // Each of the four builder methods returns a new factory holding only this component, so calling
  // them repeatedly builds no shared state.
  @Override
  public app.di4.ActivityComponent.Factory activityComponentBuilder() {
    return new ActivityComponentFactory(appComponent);
  }

  @Override
  public app.points.di.PointsComponent.ComponentFactory pointsComponentBuilder() {
    return new PointsComponentFactory(appComponent);
  }

  @Override
  public factories.ComponentFactory.Factory componentFactoryBuilder() {
    return new GoalsComponentFactory(appComponent);
  }

  @Override
  public app.di2.ActivityInjector.Factory activityInjectorBuilder() {
    return new ActivityInjectorFactory(appComponent);
  }

  // Collects modules through setters; a setter rejects null at once through checkNotNull, and a
  // module left unset is default-constructed in build(), except AppModule.
  public static final class Builder {
    private app.di.AboutModule aboutModule;
    private app.di.AppModule appModule;
    private app.di.FeatureServiceModule featureServiceModule;
    private app.di.SectionsModule sectionsModule;
    private app.di2.ServiceModule serviceModule;
    private app.di4.BrivafenModule brivafenModule;
    private app.di4.CoreModule coreModule;
    private app.di4.DataSourceModule dataSourceModule;
    private app.di4.FeatureModule featureModule;
    private app.points.di.PointsDataModule pointsDataModule;
    private app.points.di.PointsSourceModule pointsSourceModule;
    private app.points.di.PointsUseCaseModule pointsUseCaseModule;

    private Builder() {
    }

    /**
     * Each setter returns this so calls chain, e.g. builder().appModule(m).build(); setting a
     * module twice keeps the last one.
     */
    public Builder aboutModule(app.di.AboutModule aboutModule) {
      this.aboutModule = Preconditions.checkNotNull(aboutModule);
      return this;
    }

    /**
     * The only module build() requires.
     */
    public Builder appModule(app.di.AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder featureServiceModule(app.di.FeatureServiceModule featureServiceModule) {
      this.featureServiceModule = Preconditions.checkNotNull(featureServiceModule);
      return this;
    }

    public Builder sectionsModule(app.di.SectionsModule sectionsModule) {
      this.sectionsModule = Preconditions.checkNotNull(sectionsModule);
      return this;
    }

    public Builder serviceModule(app.di2.ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder brivafenModule(app.di4.BrivafenModule brivafenModule) {
      this.brivafenModule = Preconditions.checkNotNull(brivafenModule);
      return this;
    }

    public Builder coreModule(app.di4.CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder dataSourceModule(app.di4.DataSourceModule dataSourceModule) {
      this.dataSourceModule = Preconditions.checkNotNull(dataSourceModule);
      return this;
    }

    public Builder featureModule(app.di4.FeatureModule featureModule) {
      this.featureModule = Preconditions.checkNotNull(featureModule);
      return this;
    }

    public Builder pointsDataModule(app.points.di.PointsDataModule pointsDataModule) {
      this.pointsDataModule = Preconditions.checkNotNull(pointsDataModule);
      return this;
    }

    public Builder pointsSourceModule(app.points.di.PointsSourceModule pointsSourceModule) {
      this.pointsSourceModule = Preconditions.checkNotNull(pointsSourceModule);
      return this;
    }

    public Builder pointsUseCaseModule(app.points.di.PointsUseCaseModule pointsUseCaseModule) {
      this.pointsUseCaseModule = Preconditions.checkNotNull(pointsUseCaseModule);
      return this;
    }

    /**
     * AppModule has no default: checkBuilderRequirement throws IllegalStateException if
     * appModule() was never called. The other eleven get a no-argument instance stored back into
     * the builder, so a second build() on the same builder reuses those module objects while
     * creating a new component with its own memoized providers.
     */
    public DeepLinkComponent build() {
      if (aboutModule == null) {
        this.aboutModule = new app.di.AboutModule();
      }
      Preconditions.checkBuilderRequirement(appModule, app.di.AppModule.class);
      if (featureServiceModule == null) {
        this.featureServiceModule = new app.di.FeatureServiceModule();
      }
      if (sectionsModule == null) {
        this.sectionsModule = new app.di.SectionsModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new app.di2.ServiceModule();
      }
      if (brivafenModule == null) {
        this.brivafenModule = new app.di4.BrivafenModule();
      }
      if (coreModule == null) {
        this.coreModule = new app.di4.CoreModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new app.di4.DataSourceModule();
      }
      if (featureModule == null) {
        this.featureModule = new app.di4.FeatureModule();
      }
      if (pointsDataModule == null) {
        this.pointsDataModule = new app.points.di.PointsDataModule();
      }
      if (pointsSourceModule == null) {
        this.pointsSourceModule = new app.points.di.PointsSourceModule();
      }
      if (pointsUseCaseModule == null) {
        this.pointsUseCaseModule = new app.points.di.PointsUseCaseModule();
      }
      // Argument order follows the constructor; every parameter has a distinct type, so a
      // misordered call fails to compile rather than swapping modules.
      return new DaggerAppComponent(aboutModule, appModule, featureServiceModule, sectionsModule, serviceModule, brivafenModule, coreModule, dataSourceModule, featureModule, pointsDataModule, pointsSourceModule, pointsUseCaseModule);
    }
  }

  // Stateless factory; create() returns a new ActivityComponentImpl every time.
  private static final class ActivityComponentFactory implements app.di4.ActivityComponent.Factory {
    private final DaggerAppComponent appComponent;

    private ActivityComponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public app.di4.ActivityComponent create() {
      return new ActivityComponentImpl(appComponent);
    }
  }

  // Keeps no providers of its own: every field it sets comes from a top-level factory method, so
  // two ActivityComponentImpl instances hand out equivalent but separately built objects.
  private static final class ActivityComponentImpl implements app.di4.ActivityComponent {
    private final DaggerAppComponent appComponent;
    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }


    /**
     * The legacy injector factory it returns is tied to the top-level component, not to this
     * activity component.
     */
    @Override
    public app.injection.LegacyInjector.Factory getComponentBuilderFactory() {
      return new LegacyInjectorFactory(appComponent);
    }

    /**
     * Fills four MineRix use cases; the greeting and comparison chains each build their own health
     * score repositories.
     */
    @Override
    public void inject(app.minerix.MineRixViewModel instance) {
      instance.getGaldeVikGreetingUseCase = appComponent.galdeVikGreetingProvider();
      instance.getHsComparisonUseCase = appComponent.comparisonSectionProvider();
      instance.getMineRixUseCase = appComponent.mineRixSectionProvider();
      instance.getHsTimeLineUseCase = appComponent.hsTimelineSection();
    }

    @Override
    public void inject(subscore.MessagesView instance) {
      instance.analytics = appComponent.analyticsTracker();
    }

    /**
     * Receives only the theme binding as brandManager.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.sections.hsComparison.ui.subscoreComparison.SubscoreComparisonActivity instance) {
      instance.brandManager = appComponent.themeHelper();
    }

    /**
     * Theme, analytics and the wheel handler; the handler comes from sectionsModule without
     * arguments.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.revelation.ui.TalnoFenActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.wheelNavigator = appComponent.wheelActionHandler();
    }

    @Override
    public void inject(app.programdetails.SummariesView instance) {
      instance.programDetailsUseCase = appComponent.getProgramDetailsUseCase();
    }

    /**
     * Field names differ from the class names they receive (updateDashboardUseCase gets
     * DashboardResetter, deleteDashboardItemUseCase gets DashboardPositionUpdater), so match by
     * field when changing one.
     */
    @Override
    public void inject(app.dashboard5.DashboardPresenter instance) {
      instance.updateDashboardUseCase = appComponent.dashboardResetter();
      instance.deleteDashboardItemUseCase = appComponent.dashboardPositionUpdater();
      instance.addDashboardItemUseCase = appComponent.dashboardItemSelector();
      instance.orderDashboardItemUseCase = appComponent.dashboardItemReorderer();
      instance.getAvailableDashboardItemsUseCase = appComponent.dashboardLoader();
    }

    /**
     * The five BaseActivityInjector calls recur for every BaseActivity subclass in this file; the
     * block is repeated per activity, so changing one of these bindings means editing each copy.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.brivafen.ui.LorbeLioActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.deleteAccountFragmentDialog = appComponent.baseDialogFragment();
    }

    /**
     * The deeplinking activity only needs the resolver, set through DeeplinkInjector.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity instance) {
      deeplink3.DeeplinkInjector.injectDeeplinkHelper(instance, appComponent.intentResolver());
    }

    /**
     * Same five base members, then theme, analytics and image service as direct fields.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.complaint.ui.blockedUsersList.BlockedUsersListActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
    }

    @Override
    public void inject(com.ralnoto.tracker.shared.common.charts.mpChart.lineChart.HsTimelineChart instance) {
      instance.brandManager = appComponent.themeHelper();
    }

    /**
     * Category comparison over its own summary repository chain.
     */
    @Override
    public void inject(subscore.SubscoreComparisonViewModel instance) {
      instance.subscoreComparisonUseCase = appComponent.categoryComparisonProvider();
    }

    @Override
    public void inject(app.whatsnew2.WhatsNewViewModel instance) {
      instance.whatsNewMessagesUseCase = appComponent.whatsNewMessagesUseCase();
    }

    /**
     * Five fields; the two support fields each rebuild the strings chain, and the about items
     * build both static and dynamic lists.
     */
    @Override
    public void inject(app.support3.BrivafenView instance) {
      instance.buildSupportLinkCommand = appComponent.supportOptionsProvider();
      instance.buildSupportEmailDataUseCase = appComponent.supportInfoSource();
      instance.analytics = appComponent.analyticsTracker();
      instance.buildAboutNavItemsUseCase = appComponent.aboutNavItemsProvider();
      instance.aboutNavUiModelMapper = appComponent.uiModelMapper();
    }

    /**
     * Trackers last-sync use case over a new trackers repository chain.
     */
    @Override
    public void inject(app.tracker.lastsync.LastSyncTimeViewModel instance) {
      instance.trackersLastSyncTimeUseCase = appComponent.selectedTrackersProvider();
    }

    @Override
    public void inject(com.ralnoto.tracker.shared.features.programs.sessionDetails.ui.PelroLixDetailsActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
    }

    /**
     * Each of the three use cases calls blockUserRepository(), so they hold separately built
     * repositories.
     */
    @Override
    public void inject(app.blockeduser2.BlockedUsersViewModel instance) {
      instance.unblockUserUseCase = appComponent.unblockUserUseCase();
      instance.blockUserUseCase = appComponent.blockUserUseCase();
      instance.listBlockedUsersUseCase = appComponent.blockedUsersUseCase();
    }

    @Override
    public void inject(com.ralnoto.tracker.shared.features.galdeVik.ui.GaldeVikActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
    }

    /**
     * The theme binding is stored under trackingSource here and under tracker in
     * ConfirmationDialog below.
     */
    @Override
    public void inject(commandmenu.CommandMenuDialog instance) {
      instance.trackingSource = appComponent.themeHelper();
    }

    @Override
    public void inject(app.messagedialog.ConfirmationDialog instance) {
      instance.tracker = appComponent.themeHelper();
    }

    /**
     * AssessmentInjector sets analytics and theme through static helpers rather than direct field
     * writes.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.assessment.AssessmentActivity instance) {
      assessment.AssessmentInjector.injectAnalytics(instance, appComponent.analyticsTracker());
      assessment.AssessmentInjector.injectThemeHelper(instance, appComponent.themeHelper());
    }

    @Override
    public void inject(com.ralnoto.tracker.shared.features.sections.wheel.ui.FoldableWheelViewHolder instance) {
      instance.updateWheelFoldStateUseCase = appComponent.wheelFoldController();
    }

    @Override
    public void inject(app.newyears.TimelineChartFragment instance) {
      instance.themeHelper = appComponent.themeHelper();
    }

    /**
     * Four fields; the three program use cases each wrap their own ProgramsRepository.
     */
    @Override
    public void inject(ui.programs2.ProgramsListViewModel instance) {
      instance.getProgramsListsUseCase = appComponent.combinedProgramsUseCase();
      instance.getMorePastProgramsUseCase = appComponent.getPastProgramsUseCase();
      instance.getMoreUpcomingProgramsUseCase = appComponent.getUpcomingProgramsUseCase();
      instance.programsUiMapper = appComponent.programsUiMapper();
    }

    /**
     * goalListActivityIntent is built fresh from appModule.goalsListIntent.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.whatsNew.ui.WhatsNewActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.preferencesManager = appComponent.preferences();
      instance.goalListActivityIntent = appComponent.goalsListIntent();
    }

    @Override
    public void inject(app.ui.summary.MineRixDetailsFragment instance) {
      instance.brandManager = appComponent.themeHelper();
    }

    @Override
    public void inject(com.ralnoto.tracker.shared.features.partnerContent.details.ui.PartnerContentDetailsActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
    }

    /**
     * SessionInjector receives the mapper, fetcher, saver and remover; the last three each build
     * their own PelroLixRepository.
     */
    @Override
    public void inject(injectors.SessionComponent instance) {
      injectors.SessionInjector.injectItemMapper(instance, appComponent.sessionItemMapper());
      injectors.SessionInjector.injectDetailsFetcher(instance, appComponent.pelroLixDetailsFetcher());
      injectors.SessionInjector.injectSessionSaver(instance, appComponent.pelroLixSaver());
      injectors.SessionInjector.injectParticipantRemover(instance, appComponent.programParticipantRemover());
    }

    /**
     * viewModelClass is a Class token from aboutModule; adapter comes from
     * aboutModule.createAboutStorage.
     */
    @Override
    public void inject(app.support3.SupportFragment instance) {
      instance.analytics = appComponent.analyticsTracker();
      instance.viewModelClass = appComponent.classOfBrivafenView();
      instance.adapter = appComponent.itemsAdapter();
    }

    @Override
    public void inject(com.ralnoto.tracker.shared.features.about.aboutScreen.AboutActivity instance) {
    }

    @Override
    public void inject(about.AboutViewModel instance) {
    }

    /**
     * Agreements query over brivafenSource(), and a mapper built from context().
     */
    @Override
    public void inject(app.lorbelio.MenuView instance) {
      instance.lorbeLioUseCase = appComponent.agreementsQuery();
      instance.brivafenUiMapper = appComponent.agreementUiMapper();
    }

    @Override
    public void inject(app.messagedialog.MessageBottomSheetDialog instance) {
    }

    /**
     * Nine BaseAccAuthActivity members, the same sequence as the registration and base auth cases
     * below, then the welcome screen's own two fields; pridanexRepository() runs twice, once for
     * the state checker and once for the sign-in flow.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.welcome.ui.WolWelcomeActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectTokenRepository(instance, appComponent.tokenRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectHomeIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectRestartIntent(instance, appComponent.wolWelcomeIntent());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectRouter(instance, appComponent.intentResolver());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectStateChecker(instance, appComponent.pridanexRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectSignInFlow(instance, appComponent.pridanexRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectDialogHelper(instance, appComponent.dialogLauncher());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectStateListener(instance, appComponent.featureToggle());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectPostLoginTask(instance, appComponent.postLoginTask());
      instance.deleteAccountFragmentDialog = appComponent.baseDialogFragment();
      instance.brandManager = appComponent.themeHelper();
    }

    /**
     * The five MainApplicationInjector calls plus two FieldAssigner calls; preferences() runs
     * twice, once for setSettings and once for setSharedPrefsManager.
     */
    @Override
    public void inject(app.ids.TrackerApplication instance) {
      app.resources.MainApplicationInjector.setAnalyticsTracker(instance, appComponent.analyticsTracker());
      app.resources.MainApplicationInjector.setRepository(instance, appComponent.intentResolver());
      app.resources.MainApplicationInjector.setSettings(instance, appComponent.preferences());
      app.resources.MainApplicationInjector.setLaunchIntent(instance, appComponent.meSectionsIntent());
      app.resources.MainApplicationInjector.setAuthTokenRepository(instance, appComponent.tokenRepository());
      app.ids.FieldAssigner.setOkHttpComponentsProvider(instance, appComponent.authInterceptors());
      app.ids.FieldAssigner.setSharedPrefsManager(instance, appComponent.preferences());
    }

    /**
     * programMapper() goes straight to programUiMapper; programsUiMapper() wraps the same binding
     * for the list screen.
     */
    @Override
    public void inject(program.ProgramDetailsViewModel instance) {
      instance.programDetailsUseCase = appComponent.programDetailsUseCase();
      instance.programUiMapper = appComponent.programMapper();
    }

    @Override
    public void inject(com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
    }

    /**
     * Besides the base fields, gets two adapters, both built over the theme and image service.
     */
    @Override
    public void inject(com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.programDetailsAdapter();
      instance.articleAdapter = appComponent.articleDetailAdapter();
    }

    /**
     * Both repositories wrap separate RetrofitComplaintRepository instances.
     */
    @Override
    public void inject(report.dialog.ReportDialogFactory instance) {
      instance.complaintRepository = appComponent.complaintRepository();
      instance.blockUserRepository = appComponent.blockUserRepository();
    }

    /**
     * Receives a comparison provider like MineRixViewModel's, built as a new instance.
     */
    @Override
    public void inject(app.wheel.WheelViewModel instance) {
      instance.getHsComparisonUseCase = appComponent.comparisonSectionProvider();
      instance.buildWheelSectionUseCase = appComponent.wheelUseCase();
    }
  }

  // Stateless; create() returns a new LegacyInjectorImpl over the top-level component.
  private static final class LegacyInjectorFactory implements app.injection.LegacyInjector.Factory {
    private final DaggerAppComponent appComponent;

    private LegacyInjectorFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public app.injection.LegacyInjector create() {
      return new LegacyInjectorImpl(appComponent);
    }
  }

  // Injector for the legacy screens; like ActivityComponentImpl it holds only the parent reference
  // and caches nothing.
  private static final class LegacyInjectorImpl implements app.injection.LegacyInjector {
    private final DaggerAppComponent appComponent;
    private final LegacyInjectorImpl legacyInjectorImpl = this;

    private LegacyInjectorImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }


    /**
     * A getter rather than an injection: callers pull the snackbar helper, and each call builds a
     * new one.
     */
    @Override
    public app.support.links.SnackbarHelper getTracker() {
      return appComponent.snackbarHelper();
    }

    @Override
    public void inject(app.privacy.PrivacySettingsFragment instance) {
      app.privacy.PrivacySettingsAccessor.setTokenRepository(instance, appComponent.tokenRepository());
    }

    @Override
    public void inject(app.privacy.ProfileFragment instance) {
      app.privacy.BaseFieldSetters.setTabFragment(instance, appComponent.tabFragment());
    }

    /**
     * The connect fragment's presenter is the deviceConnection() binding from appModule.
     */
    @Override
    public void inject(app.ixrotia.ServiceConnectFragment instance) {
      app.ixrotia.ServiceConnectFragmentAccessor.setPresenter(instance, appComponent.deviceConnection());
    }

    /**
     * healthClient() goes to the connection manager and deviceConnection() to the fit connection;
     * both come from appModule, so keep the pairing when editing.
     */
    @Override
    public void injectDevicesFragment(app.ixrotia.DevicesFragment instance) {
      app.ixrotia.DevicesFragmentInjector.setConnectionManager(instance, appComponent.healthClient());
      app.ixrotia.DevicesFragmentInjector.setFitConnection(instance, appComponent.deviceConnection());
    }

    /**
     * EarningModelSync gets the FeatureToggle chain as checkEarningModelUseCase.
     */
    @Override
    public void inject(app.sync2.EarningModelSync instance) {
      instance.checkEarningModelUseCase = appComponent.featureToggle();
    }

    @Override
    public void inject(app.base.EventActivity instance) {
    }

    /**
     * Five setters through FragmentFieldSetters; setPendingIntent receives lorbeLioIntent(), not
     * meSectionsIntent(), which goes to setTrackingIntent.
     */
    @Override
    public void inject(app.privacy.UserProfileFragment instance) {
      app.privacy.FragmentFieldSetters.setProfileSetting(instance, appComponent.baseDialogFragment());
      app.privacy.FragmentFieldSetters.setTrackingIntent(instance, appComponent.meSectionsIntent());
      app.privacy.FragmentFieldSetters.setProfileRepository(instance, appComponent.pridanexRepository());
      app.privacy.FragmentFieldSetters.setPendingIntent(instance, appComponent.lorbeLioIntent());
      app.privacy.FragmentFieldSetters.setResultHandler(instance, appComponent.dialogLauncher());
    }

    /**
     * The nine BaseAccAuthActivity members, then the registration presenter from
     * pridanexUpdater().
     */
    @Override
    public void injectRegistration(com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectTokenRepository(instance, appComponent.tokenRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectHomeIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectRestartIntent(instance, appComponent.wolWelcomeIntent());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectRouter(instance, appComponent.intentResolver());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectStateChecker(instance, appComponent.pridanexRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectSignInFlow(instance, appComponent.pridanexRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectDialogHelper(instance, appComponent.dialogLauncher());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectStateListener(instance, appComponent.featureToggle());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectPostLoginTask(instance, appComponent.postLoginTask());
      com.ralnoto.tracker.legacy.features.registration.RegistrationPresenterBinder.setPresenter(instance, appComponent.pridanexUpdater());
    }

    /**
     * SchemeResolverActivity only needs the intent() binding.
     */
    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.SchemeResolverActivity instance) {
      com.ralnoto.tracker.legacy.activities.SchemeResolverActivityInjector.injectIntent(instance, appComponent.intent());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardFragment instance) {
      com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardFragmentAccessor.setIntent(instance, appComponent.intent());
    }

    /**
     * Listener from pridanexUpdater() and adapter from pridanexRepository(), each over its own
     * BrivafenSource.
     */
    @Override
    public void inject(app.dialog2.BrivafenDialogFragment instance) {
      app.dialog2.FieldBinder.setListener(instance, appComponent.pridanexUpdater());
      app.dialog2.FieldBinder.setAdapter(instance, appComponent.pridanexRepository());
    }

    @Override
    public void inject(app.net.links.NetworkClients instance) {
      app.net.links.ClientFieldSetter.setHolder(instance, appComponent.authInterceptors());
    }

    /**
     * The same five MainApplicationInjector calls as TrackerApplication, without the two
     * FieldAssigner calls.
     */
    @Override
    public void inject(app.resources.MainApplication instance) {
      app.resources.MainApplicationInjector.setAnalyticsTracker(instance, appComponent.analyticsTracker());
      app.resources.MainApplicationInjector.setRepository(instance, appComponent.intentResolver());
      app.resources.MainApplicationInjector.setSettings(instance, appComponent.preferences());
      app.resources.MainApplicationInjector.setLaunchIntent(instance, appComponent.meSectionsIntent());
      app.resources.MainApplicationInjector.setAuthTokenRepository(instance, appComponent.tokenRepository());
    }

    /**
     * ReportBuilder takes deviceConnection() as primary and healthClient() as secondary
     * connection.
     */
    @Override
    public void inject(com.ralnoto.tracker.legacy.utils.ReportBuilder instance) {
      com.ralnoto.tracker.legacy.utils.ReportBuilder_MembersInjector.injectPrimaryConnection(instance, appComponent.deviceConnection());
      com.ralnoto.tracker.legacy.utils.ReportBuilder_MembersInjector.injectSecondaryConnection(instance, appComponent.healthClient());
    }

    /**
     * Three setters: goals list intent, the appModule data-source callback, and the intent()
     * binding as assessment intent.
     */
    @Override
    public void inject(app.coach.CoachMessagesFragment instance) {
      app.coach.CoachFragmentFieldSetter.setNavigationIntent(instance, appComponent.goalsListIntent());
      app.coach.CoachFragmentFieldSetter.setFeedbackHelper(instance, appComponent.contextCallback());
      app.coach.CoachFragmentFieldSetter.setAssessmentIntent(instance, appComponent.intent());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.fragments.ProfilePagerFragment instance) {
      com.ralnoto.tracker.legacy.fragments.FragmentIntentSetter.setIntent(instance, appComponent.intent());
    }

    /**
     * Base case for BaseActivity: the five members that every subclass injection also sets.
     */
    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.BaseActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.fragments.FriendsFragment instance) {
      com.ralnoto.tracker.legacy.fragments.IntentAssigner.setIntent(instance, appComponent.blockedUsersListIntent());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.fragments.SocialOverviewFragment instance) {
      com.ralnoto.tracker.legacy.fragments.SocialOverviewFragment_MembersInjector.injectAdapterConfig(instance, appComponent.reportDialogFactory());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeTeamsFragment instance) {
      com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeTeamsFragmentInjector.inject(instance, appComponent.visibilityRepository());
    }

    @Override
    public void inject(app.dialog2.ConsentDialogFragment instance) {
      app.dialog2.ConsentDialogHelper.setDialogFragment(instance, appComponent.baseDialogFragment());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.about.LegalNoticeActivity instance) {
      com.ralnoto.tracker.legacy.activities.about.LegalNoticeFields.setNoticeSource(instance, appComponent.supportInfoSource());
      com.ralnoto.tracker.legacy.activities.about.LegalNoticeFields.setNoticePresenter(instance, appComponent.supportRepository());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.FriendActivity instance) {
      com.ralnoto.tracker.legacy.activities.FriendActivityInjector.injectPresenter(instance, appComponent.reportDialogFactory());
    }

    /**
     * StoreActivity's manager is the billing client from appModule.provideStorage.
     */
    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.StoreActivity instance) {
      com.ralnoto.tracker.legacy.activities.StoreActivityInjector.injectManager(instance, appComponent.billingClient());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.fragments.WorkoutListFragment instance) {
      com.ralnoto.tracker.legacy.fragments.ViewFactorySetter.setViewFactory(instance, appComponent.view());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.features.comments.CommentsFragment instance) {
      com.ralnoto.tracker.legacy.features.comments.CommentsTrackerInjector.injectTracker(instance, appComponent.reportDialogFactory());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardFragment instance) {
      com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardFragmentInjector.inject(instance, appComponent.visibilityRepository());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.MembershipManagementActivity instance) {
      com.ralnoto.tracker.legacy.activities.MembershipManagementActivityInjector.injectManager(instance, appComponent.baseDialogFragment());
    }

    /**
     * The five base members, then the report dialog factory as presenter.
     */
    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivityInjector.injectPresenter(instance, appComponent.reportDialogFactory());
    }

    /**
     * IntentHolder gets the company info intent through IntentUtils.
     */
    @Override
    public void inject(app.resources.IntentHolder instance) {
      app.resources.IntentUtils.setIntent(instance, appComponent.companyInfoIntent());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesDetailsFragment instance) {
      com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesDetailsFragmentInjector.inject(instance, appComponent.visibilityRepository());
    }

    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      com.ralnoto.tracker.legacy.activities.social_challenge.ActivityDialogsSetter.setDialogs(instance, appComponent.reportDialogFactory());
    }

    /**
     * TermsAcceptanceTask stores pridanexRepository() as brivafenUseCase.
     */
    @Override
    public void inject(app.sync2.TermsAcceptanceTask instance) {
      instance.brivafenUseCase = appComponent.pridanexRepository();
    }

    @Override
    public void injectConnectFragment(app.ixrotia.HuaweiConnectFragment instance) {
      app.ixrotia.ConnectFragmentInjector.setConnectionManager(instance, appComponent.healthClient());
    }

    /**
     * Base case for BaseAccAuthActivity: the nine members the welcome and registration injections
     * also set.
     */
    @Override
    public void inject(com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectTokenRepository(instance, appComponent.tokenRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectHomeIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectRestartIntent(instance, appComponent.wolWelcomeIntent());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectRouter(instance, appComponent.intentResolver());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectStateChecker(instance, appComponent.pridanexRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectSignInFlow(instance, appComponent.pridanexRepository());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectDialogHelper(instance, appComponent.dialogLauncher());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectStateListener(instance, appComponent.featureToggle());
      com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity_MembersInjector.injectPostLoginTask(instance, appComponent.postLoginTask());
    }
  }

  // create() makes a new RepositoryModule each time, so every ActivityInjector gets its own module
  // and its own memoized providers.
  private static final class ActivityInjectorFactory implements app.di2.ActivityInjector.Factory {
    private final DaggerAppComponent appComponent;

    private ActivityInjectorFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public app.di2.ActivityInjector create() {
      return new ActivityInjectorImpl(appComponent, new app.di2.RepositoryModule());
    }
  }

  // The three DoubleCheck providers keep one ActivityScorePrefetch, DashboardPrefetch and
  // ActiveGoalsLoader for this injector's life; every other binding here is rebuilt per call.
  private static final class ActivityInjectorImpl implements app.di2.ActivityInjector {
    private final app.di2.RepositoryModule repositoryModule;
    private final DaggerAppComponent appComponent;
    private final ActivityInjectorImpl activityInjectorImpl = this;
    private Provider<app.dashboard.activity.ActivityScorePrefetch> activityScorePrefetchProvider;
    private Provider<app.dashboard.activity.DashboardPrefetch> dashboardPrefetchProvider;
    private Provider<app.goals.ActiveGoalsLoader> activeGoalsLoaderProvider;

    private ActivityInjectorImpl(DaggerAppComponent appComponent, app.di2.RepositoryModule repositoryModuleParam) {
      this.appComponent = appComponent;
      this.repositoryModule = repositoryModuleParam;
      // The anonymous providers defer work: activityScoreRepository() and the appComponent chains
      // run on the first get(), not when the injector is created.
      this.activityScorePrefetchProvider = DoubleCheck.provider(new Provider<app.dashboard.activity.ActivityScorePrefetch>() {
        @Override
        public app.dashboard.activity.ActivityScorePrefetch get() {
          return Preconditions.checkNotNullFromProvides(repositoryModule.provideActivityScoreRepository(activityScoreRepository()));
        }
      });
      this.dashboardPrefetchProvider = DoubleCheck.provider(new Provider<app.dashboard.activity.DashboardPrefetch>() {
        @Override
        public app.dashboard.activity.DashboardPrefetch get() {
          return Preconditions.checkNotNullFromProvides(repositoryModule.provideDashboardRepository(appComponent.mineRixService()));
        }
      });
      this.activeGoalsLoaderProvider = DoubleCheck.provider(new Provider<app.goals.ActiveGoalsLoader>() {
        @Override
        public app.goals.ActiveGoalsLoader get() {
          return Preconditions.checkNotNullFromProvides(repositoryModule.provideGoalsRepository(appComponent.activeGoalsRepository()));
        }
      });
    }


    /**
     * Returns the injector's memoized ActivityScorePrefetch.
     */
    private app.dashboard.activity.ActivityScorePrefetch activityScorePrefetch() {
      return activityScorePrefetchProvider.get();
    }

    /**
     * Reached only from the memoized provider above, so its result is built at most once per
     * injector.
     */
    private app.dashboard.activity.ActivityScoreRepository activityScoreRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideActivityScoreDataSource(appComponent.healthScoreRepository()));
    }

    private app.dashboard.activity.DashboardPrefetch dashboardPrefetch() {
      return dashboardPrefetchProvider.get();
    }

    /**
     * Trackers single provider over a new trackers repository; not memoized.
     */
    private app.tracker.TrackersSingleProvider trackersSingleProvider() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideTrackersRepository(appComponent.trackersRepository()));
    }

    /**
     * Sleep score provider over a data source built from the preferences-backed health score
     * repository; the mindfulness, physical, nutrition, CalsaNia and Peldenia chains below follow
     * the same two-step shape.
     */
    private app.sleep.SleepScoreProvider sleepScoreProvider() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideSleepScoreRepository(sleepScoreRepository()));
    }

    private app.sleep.SleepScoreRepository sleepScoreRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideSleepScoreDataSource(appComponent.healthScoreRepository()));
    }

    private app.goals.ActiveGoalsLoader activeGoalsLoader() {
      return activeGoalsLoaderProvider.get();
    }

    /**
     * The sleep summary section wraps a new MineRixService, separate from the one inside the
     * memoized DashboardPrefetch.
     */
    private app.sleep.DashboardProvider dashboardProvider() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideBaseDashboardRepository(appComponent.mineRixService()));
    }

    private mindfulness.score.MindfulnessScoreUseCase mindfulnessScoreUseCase() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideMindfulnessScoreRepository(mindfulnessScoreRepository()));
    }

    private mindfulness.score.MindfulnessScoreRepository mindfulnessScoreRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideMindfulnessScoreDataSource(appComponent.healthScoreRepository()));
    }

    /**
     * Wraps the available programs section repository; MindfulnessViewModel stores it as
     * buildAvailableProgramsSectionUseCase.
     */
    private app.sections2.Callback callback() {
      return new app.sections2.Callback(availableProgramsSectionRepository());
    }

    private app.sections2.AvailableProgramsSectionRepository availableProgramsSectionRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideAvailableProgramsRepository(appComponent.catalogMessagesRepository(), appComponent.mediaRepository()));
    }

    /**
     * Bloodworks, physical values and heart rates sources each build their own VitalsRepository
     * and StreamProvider.
     */
    private app.vitals.mapping.BloodworksSource bloodworksSource() {
      return new app.vitals.mapping.BloodworksSource(vitalsRepository());
    }

    private app.vitals.mapping.VitalsRepository vitalsRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideBodyValuesRepository(streamProvider()));
    }

    private data.streams.StreamProvider streamProvider() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideBodyValuesDataSource(appComponent.retrofitServices()));
    }

    private app.vitals.mapping.PhysicalValuesSource physicalValuesSource() {
      return new app.vitals.mapping.PhysicalValuesSource(vitalsRepository());
    }

    private app.vitals.mapping.HeartRatesSource heartRatesSource() {
      return new app.vitals.mapping.HeartRatesSource(vitalsRepository());
    }

    private app.health2.PhysicalHealthUseCase physicalHealthUseCase() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.providePhysicalHealthRepository(physicalHealthRepository()));
    }

    private app.health2.PhysicalHealthRepository physicalHealthRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.providePhysicalHealthDataSource(appComponent.healthScoreRepository()));
    }

    private app.nutrition.NutritionScoreProvider nutritionScoreProvider() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideNutritionScoreRepository(nutritionScoreRepository()));
    }

    private app.nutrition.NutritionScoreRepository nutritionScoreRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideNutritionScoreDataSource(appComponent.healthScoreRepository()));
    }

    /**
     * The diet options section and the diet section loader each build their own DietRepository;
     * the loader also takes the health score update repository.
     */
    private app.diet2.DietOptionsSectionSource dietOptionsSectionSource() {
      return new app.diet2.DietOptionsSectionSource(dietRepository());
    }

    /**
     * provideUserRepository returns DietRepository, while garbeVexRepository() calls
     * provideUserDataSource with the same two inputs.
     */
    private app.diet2.DietRepository dietRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideUserRepository(appComponent.healthScoreRepository2(), appComponent.retrofitServices()));
    }

    private app.diet2.DietSectionLoader dietSectionLoader() {
      return new app.diet2.DietSectionLoader(dietRepository(), appComponent.healthScoreUpdateRepository());
    }

    private calsania.CalsaNiaUseCase calsaNiaUseCase() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideCalsaNiaRepository(calsaNiaRepository()));
    }

    private calsania.CalsaNiaRepository calsaNiaRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideCalsaNiaDataSource(appComponent.healthScoreRepository()));
    }

    /**
     * GarbeVex update pairs a new GarbeVexRepository with the health score update repository;
     * garbeVexUseCase() builds another repository.
     */
    private garbevex.GarbeVexHealthscoreUpdate garbeVexHealthscoreUpdate() {
      return new garbevex.GarbeVexHealthscoreUpdate(garbeVexRepository(), appComponent.healthScoreUpdateRepository());
    }

    private garbevex.GarbeVexRepository garbeVexRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.provideUserDataSource(appComponent.healthScoreRepository2(), appComponent.retrofitServices()));
    }

    private peldenia.PeldeniaScoreProvider peldeniaScoreProvider() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.providePeldeniaRepository(peldeniaRepository()));
    }

    private peldenia.PeldeniaRepository peldeniaRepository() {
      return Preconditions.checkNotNullFromProvides(repositoryModule.providePeldeniaDataSource(appComponent.healthScoreRepository()));
    }

    private garbevex.GarbeVexUseCase garbeVexUseCase() {
      return new garbevex.GarbeVexUseCase(garbeVexRepository());
    }

    /**
     * GoalsSectionViewModel's own members (their @Inject marks are gone in the tree), filled before
     * each subclass's members, as Dagger injects a superclass first.
     */
    private void injectGoalsSectionViewModel(app.summary.ui.GoalsSectionViewModel instance) {
      // Chains inlined instead of helper methods: HealthscoreUserProvider over the update
      // repository and ProgramsSectionUseCase over a new AvailableProgramsRepository.
      instance.updateHealthscoreUseCase = new sections.HealthscoreUserProvider(appComponent.healthScoreUpdateRepository());
      instance.programsSectionUseCase = new app.programs4.ProgramsSectionUseCase(new programs3.AvailableProgramsRepository(appComponent.programRepository()));
      // The goals composite gets the component's shared AvailableGoalsRepository, so goal sections
      // injected through any ActivityInjectorImpl use the same instance as the goals component.
      instance.buildCategoryGoalsSectionUseCase = Preconditions.checkNotNullFromProvides(repositoryModule.provideGoalsComposite(appComponent.catalogGoalsRepository(), appComponent.goalsRepositoryImpl(), Preconditions.checkNotNullFromProvides(repositoryModule.provideHealthscoreMetricsSource(appComponent.healthScoreRepository())), appComponent.availableGoalsRepository()));
      // Reads serviceModule through the parent's field; the resource provider needs only the
      // context.
      instance.subcategoryArticleDomainUiModelsMapper = Preconditions.checkNotNullFromProvides(appComponent.serviceModule.provideResourceProvider(appComponent.context()));
      // Three nested RepositoryModule calls run innermost first: messages data source over
      // RetrofitServices, then message repository, then the subscore counter.
      instance.subscoreMessageCounterUseCase = Preconditions.checkNotNullFromProvides(repositoryModule.provideSubscoreMessageRepository(Preconditions.checkNotNullFromProvides(repositoryModule.provideMessageRepository(Preconditions.checkNotNullFromProvides(repositoryModule.provideMessagesDataSource(appComponent.retrofitServices()))))));
      instance.resultMessageFormatter = new app.ui.main.ResultMessageFormatter();
    }

    /**
     * getActivityScoreUseCase and getActivitySubcategoryDashboardUseCase come from this injector's
     * memoized providers, so a second DashboardViewModel injected through the same injector
     * receives the same two objects.
     */
    @Override
    public void inject(dashboard.DashboardViewModel instance) {
      injectGoalsSectionViewModel(instance);
      instance.getActivityScoreUseCase = activityScorePrefetch();
      instance.getActivitySubcategoryDashboardUseCase = dashboardPrefetch();
      instance.getConnectedTrackersUseCase = trackersSingleProvider();
      instance.buildSubcategoryArticlesSectionUseCase = appComponent.subcategoryArticlesSectionUseCase();
    }

    /**
     * activeGoalsLoader is memoized per injector; getSleepSummarySectionUseCase is built anew each
     * time.
     */
    @Override
    public void inject(app.sleep.ui.SleepViewModel instance) {
      injectGoalsSectionViewModel(instance);
      instance.getSleepScoreUseCase = sleepScoreProvider();
      instance.buildSubcategoryArticlesSectionUseCase = appComponent.subcategoryArticlesSectionUseCase();
      instance.activeGoalsLoader = activeGoalsLoader();
      instance.getSleepSummarySectionUseCase = dashboardProvider();
    }

    @Override
    public void inject(app.mindfulness.MindfulnessViewModel instance) {
      injectGoalsSectionViewModel(instance);
      instance.buildSubcategoryArticlesSectionUseCase = appComponent.subcategoryArticlesSectionUseCase();
      instance.getMindfulnessScoreUseCase = mindfulnessScoreUseCase();
      instance.buildAvailableProgramsSectionUseCase = callback();
    }

    /**
     * Fields are set through FieldInjector; rowMapper() supplies the component-wide RowMapper.
     */
    @Override
    public void inject(app.injection2.PhysicalHealthViewModel instance) {
      injectGoalsSectionViewModel(instance);
      app.injection2.FieldInjector.injectBuildSubcategoryArticlesSectionUseCase(instance, appComponent.subcategoryArticlesSectionUseCase());
      app.injection2.FieldInjector.injectGetBloodworksUseCase(instance, bloodworksSource());
      app.injection2.FieldInjector.injectGetBodyValuesUseCase(instance, physicalValuesSource());
      app.injection2.FieldInjector.injectGetHeartRatesUseCase(instance, heartRatesSource());
      app.injection2.FieldInjector.injectGetPhysicalScoreUseCase(instance, physicalHealthUseCase());
      app.injection2.FieldInjector.injectGetPrivacyPolicyUseCase(instance, appComponent.providerOfDomainModel());
      app.injection2.FieldInjector.injectSharedPreferencesManager(instance, appComponent.preferences());
      app.injection2.FieldInjector.injectSubcategoryPrivacyPolicyDomainUiModelsMapper(instance, appComponent.rowMapper());
    }

    /**
     * Nutrition score, articles, diet options section and diet loader, after the base members.
     */
    @Override
    public void inject(app.nutrition2.NutritionViewModel instance) {
      injectGoalsSectionViewModel(instance);
      instance.getNutritionScoreUseCase = nutritionScoreProvider();
      instance.buildSubcategoryArticlesSectionUseCase = appComponent.subcategoryArticlesSectionUseCase();
      instance.buildDietOptionsSectionUseCase = dietOptionsSectionSource();
      instance.saveDietOptionsUseCase = dietSectionLoader();
    }

    @Override
    public void inject(features.mentalwellbeing.MentalWellbeingViewModel instance) {
      injectGoalsSectionViewModel(instance);
      instance.buildSubcategoryArticlesSectionUseCase = appComponent.subcategoryArticlesSectionUseCase();
      instance.getCalsaNiaUseCase = calsaNiaUseCase();
    }

    /**
     * saveGarbeVex goes through FieldSetters and the rest by direct assignment; the update and
     * section use cases each build their own GarbeVexRepository.
     */
    @Override
    public void inject(app.setters.PeldeniaViewModel instance) {
      injectGoalsSectionViewModel(instance);
      app.setters.FieldSetters.setSaveGarbeVexUseCase(instance, garbeVexHealthscoreUpdate());
      instance.getPeldeniaScoreUseCase = peldeniaScoreProvider();
      instance.buildGarbeVexSectionUseCase = garbeVexUseCase();
      instance.buildSubcategoryArticlesSectionUseCase = appComponent.subcategoryArticlesSectionUseCase();
    }

    /**
     * Twelve fields with no GoalsSectionViewModel base step; each message use case builds its own
     * messages repository.
     */
    @Override
    public void inject(app.feed2.MeSectionsViewModel instance) {
      instance.preferencesManager = appComponent.preferences();
      instance.updateAvatarHrefInPreferencesUseCase = appComponent.updateAvatarHrefUseCase();
      instance.whatsNewMessagesUseCase = appComponent.whatsNewMessagesUseCase();
      instance.postMessageSeenUseCase = appComponent.postMessageSeenUseCase();
      instance.postMessageCompletedUseCase = appComponent.postMessageCompletedUseCase();
      instance.updateTalroLixMessageUseCase = appComponent.dismissTalroLixUseCase();
      instance.postTalroLixMessageSeenUseCase = appComponent.setTalroLixCompletedUseCase();
      instance.buildMePageUseCase = appComponent.pageSectionLoader();
      instance.uiModelMappers = appComponent.listOfAdviceItemMapper();
      instance.goalCheckInUseCase = appComponent.checkInGoalUseCase();
      instance.getPendingActionUseCase = appComponent.pendingIntentProvider();
      instance.getGoalCompletionMessagesUseCase = appComponent.goalLevelUiModel();
    }

    /**
     * The five base members, then ten direct fields; meSectionsAdapter is the unmemoized
     * feedAdapter().
     */
    @Override
    public void injectMeSectionsActivity(com.fenveria.me.ui.MeSectionsActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.deeplinkingResolver = appComponent.intentResolver();
      instance.brandManager = appComponent.themeHelper();
      instance.preferencesManager = appComponent.preferences();
      instance.meSectionsAdapter = appComponent.feedAdapter();
      instance.wheelNavigator = appComponent.wheelActionHandler();
      instance.analytics = appComponent.analyticsTracker();
      instance.goalsListActivityIntent = appComponent.goalsListIntent();
      instance.whatsNewActivityIntentOptional = appComponent.optionalValueOfIntent();
      instance.startSettingsActivityUseCase = appComponent.contextInitializer();
    }

    /**
     * Twelve repositories, each built by its own chain; none of them is memoized per injector.
     */
    @Override
    public void inject(app.dashboard.sections.SectionFactory instance) {
      instance.hsSectionRepository = appComponent.healthscoreSectionRepository();
      instance.messagesSectionRepository = appComponent.messagesRepository();
      instance.goalsSectionRepository = appComponent.activeGoalsRepository();
      instance.newGoalsSectionRepository = appComponent.goalsRepositoryImpl();
      instance.articlesSectionRepository = appComponent.articlesSectionRepository();
      instance.dashboardRepository = appComponent.mineRixService();
      instance.challengesSectionRepository = appComponent.challengesRepository();
      instance.achievementsSectionRepository = appComponent.sessionStreams();
      instance.wheelSectionRepository = appComponent.wheelSectionRepository();
      instance.talroLixMessagesRepository = appComponent.messageStore();
      instance.programSessionsRepository = appComponent.programSessionsRepository();
      instance.trackersRepository = appComponent.trackersRepository();
    }

    /**
     * The seven subcategory activities set the same five fields; adapter is the memoized summary
     * FeedAdapter, so all seven share one instance per top-level component.
     */
    @Override
    public void injectBodySubcategoryActivity(com.fenveria.subcategories.body.ui.BodySubcategoryActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.intentResolver = appComponent.intentResolver();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.summaryFeedAdapter();
    }

    @Override
    public void injectSleepSubcategoryActivity(com.fenveria.subcategories.sleep.ui.SleepSubcategoryActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.intentResolver = appComponent.intentResolver();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.summaryFeedAdapter();
    }

    @Override
    public void injectMentalSubcategoryActivity(com.fenveria.subcategories.mental.ui.MentalSubcategoryActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.intentResolver = appComponent.intentResolver();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.summaryFeedAdapter();
    }

    @Override
    public void injectNutritionSubcategoryActivity(com.fenveria.subcategories.nutrition.ui.NutritionSubcategoryActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.intentResolver = appComponent.intentResolver();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.summaryFeedAdapter();
    }

    @Override
    public void injectActivitySubcategoryActivity(com.fenveria.subcategories.activity.ui.ActivitySubcategoryActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.intentResolver = appComponent.intentResolver();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.summaryFeedAdapter();
    }

    @Override
    public void injectMindfulnessSubcategoryActivity(com.fenveria.subcategories.mindfulness.ui.MindfulnessSubcategoryActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.intentResolver = appComponent.intentResolver();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.summaryFeedAdapter();
    }

    @Override
    public void injectPeldeniaSubcategoryActivity(com.fenveria.subcategories.peldenia.ui.PeldeniaSubcategoryActivity instance) {
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.intentResolver = appComponent.intentResolver();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.adapter = appComponent.summaryFeedAdapter();
    }
  }

  // Stateless; each create() builds a new PointsComponentImpl, and so a new shared points
  // repository.
  private static final class PointsComponentFactory implements app.points.di.PointsComponent.ComponentFactory {
    private final DaggerAppComponent appComponent;

    private PointsComponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public app.points.di.PointsComponent create() {
      return new PointsComponentImpl(appComponent);
    }
  }

  private static final class PointsComponentImpl implements app.points.di.PointsComponent {
    private final DaggerAppComponent appComponent;
    private final PointsComponentImpl pointsComponentImpl = this;
    /**
     * One domain PointsRepository per component: the view model's loaders, recorders and filters
     * act on its shared history and campaign streams (selectMonth answers getHistoryForMonth's
     * subscriber, filterFrequency reads what the header load kept).
     */
    private final Provider<app.rewards.PointsRepository> pointsRepositoryProvider;

    /**
     * The provider calls appComponent.rewardsPointsRepository() on its first get(); later gets in
     * this component return that same object.
     */
    private PointsComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      this.pointsRepositoryProvider = DoubleCheck.provider(new Provider<app.rewards.PointsRepository>() {
        @Override
        public app.rewards.PointsRepository get() {
          return appComponent.rewardsPointsRepository();
        }
      });
    }


    /**
     * The five base members, then pointsAdapter() twice, once for injectPointsStore and once for
     * pointsPageAdapter.
     */
    @Override
    public void inject(com.fenveria.points.ui.PointsActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      app.points.viewmodel.PointsActivityInjector.injectTimer(instance, appComponent.imageDownloadService());
      app.points.viewmodel.PointsActivityInjector.injectPointsStore(instance, appComponent.pointsAdapter());
      instance.pointsPageAdapter = appComponent.pointsAdapter();
      instance.sharedPreferencesManager = appComponent.preferences();
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
    }

    /**
     * PromotionViewModel's use case does not touch the shared points repository.
     */
    @Override
    public void inject(app.promotion.PromotionViewModel instance) {
      instance.getPromotionUseCase = appComponent.promotionUseCase();
    }

    @Override
    public void inject(com.fenveria.points.ui.charts.PointsChart instance) {
      instance.brandManager = appComponent.themeHelper();
    }

    @Override
    public void inject(com.fenveria.points.ui.charts.LinesChart instance) {
      instance.brandManager = appComponent.themeHelper();
    }

    /**
     * Six of the nine setters build their object over pointsRepositoryProvider.get(); calling the
     * top-level methods instead would give each its own repository. checkAwo, the promotion tabs
     * loader and the UI mapper do not use it.
     */
    @Override
    public void inject(app.points.viewmodel.PointsViewModel instance) {
      app.points.viewmodel.PointsViewModelInjector.setRouter(instance, appComponent.checkAwoUseCase());
      app.points.viewmodel.PointsViewModelInjector.setOrientation(instance, new app.rewards.RedeemPointsUseCase(pointsRepositoryProvider.get()));
      app.points.viewmodel.PointsViewModelInjector.setNavigator(instance, new app.points.SubCategoriesUpdater(pointsRepositoryProvider.get()));
      app.points.viewmodel.PointsViewModelInjector.setSession(instance, appComponent.promotionTabsLoader());
      app.points.viewmodel.PointsViewModelInjector.setMediaSource(instance, new app.points.PointsHistoryLoader(pointsRepositoryProvider.get()));
      app.points.viewmodel.PointsViewModelInjector.setPlayer(instance, new app.points.PointsParamsRecorder(pointsRepositoryProvider.get()));
      app.points.viewmodel.PointsViewModelInjector.setRenderer(instance, appComponent.pointsUiModelMapper());
      app.points.viewmodel.PointsViewModelInjector.setClock(instance, new app.rewards.PointsHistoryUseCase(pointsRepositoryProvider.get()));
      // The label use case calls pointsUseCaseModule directly with the shared repository; a null
      // return throws during injection.
      app.points.viewmodel.PointsViewModelInjector.setViewport(instance, Preconditions.checkNotNullFromProvides(appComponent.pointsUseCaseModule.providePointsLabelUseCase(pointsRepositoryProvider.get())));
    }

    /**
     * Base members plus theme, analytics and image service, with no points-specific bindings.
     */
    @Override
    public void inject(com.fenveria.points.ui.promotion.PromotionActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      instance.brandManager = appComponent.themeHelper();
      instance.analytics = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
    }
  }

  // Stateless; create() returns a new GoalsComponentImpl.
  private static final class GoalsComponentFactory implements factories.ComponentFactory.Factory {
    private final DaggerAppComponent appComponent;

    private GoalsComponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public factories.ComponentFactory create() {
      return new GoalsComponentImpl(appComponent);
    }
  }

  // Holds only the parent reference; goal bindings that need sharing go through the parent's
  // AvailableGoalsRepository.
  private static final class GoalsComponentImpl implements factories.ComponentFactory {
    private final DaggerAppComponent appComponent;
    private final GoalsComponentImpl goalsComponentImpl = this;

    private GoalsComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }


    /**
     * The goal list, details and completed list activities each set the five base members plus
     * theme, analytics and image service, under slightly different field names.
     */
    @Override
    public void inject(com.norvolio.goalsList.ui.GoalsListActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      instance.brandManager = appComponent.themeHelper();
      instance.analyticsTracker = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
    }

    @Override
    public void inject(com.norvolio.goalDetails.ui.GoalDetailsActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      instance.brandManager = appComponent.themeHelper();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.analytics = appComponent.analyticsTracker();
    }

    @Override
    public void inject(com.norvolio.completedGoalsList.ui.CompletedGoalsListActivity instance) {
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setRouter(instance, appComponent.activityRouter());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setActivityNavigator(instance, appComponent.activityNavigator());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setPendingIntent(instance, appComponent.meSectionsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setSupportIntent(instance, appComponent.settingsIntent());
      com.ralnoto.tracker.legacy.activities.BaseActivityInjector.setTopBarController(instance, appComponent.topBarController());
      instance.analytics = appComponent.analyticsTracker();
      instance.imageDownloadService = appComponent.imageDownloadService();
      instance.brandManager = appComponent.themeHelper();
    }

    /**
     * Fourteen use cases: fetchAvailableGoal and observeCatalogGoal wrap the shared
     * AvailableGoalsRepository, the rest are built with their own repositories.
     */
    @Override
    public void inject(app.tracking2.GoalDetailViewModel instance) {
      instance.getCatalogGoalAvailabilityUseCase = appComponent.fetchAvailableGoal();
      instance.getAvailableCatalogGoalUseCase = appComponent.observeCatalogGoal();
      instance.getIneligibleCatalogGoalUseCase = appComponent.fetchCatalogGoal();
      instance.getActiveJoinedGoalByKeyUseCase = appComponent.goalByKeyFetcher();
      instance.checkInGoalUseCase = appComponent.checkInGoalUseCase();
      instance.getJoinedGoalByIdUseCase = appComponent.fetchGoalById();
      instance.joinGoalUseCase = appComponent.joinGoalUseCase();
      instance.trackersLastSyncTimeUseCase = appComponent.selectedTrackersProvider();
      instance.joinedGoalsUseCase = appComponent.joinedGoalsObservable();
      instance.quitGoalUseCase = appComponent.goalStatusChecker();
      instance.checkTrackerConnectionUseCase = appComponent.goalAllowanceChecker();
      instance.getGoalCompletionMessageUseCase = appComponent.goalCompletionMessage();
      instance.setGoalScheduleUseCase = appComponent.setGoalScheduleUseCase();
      instance.postMessageSeenUseCase = appComponent.postMessageSeenUseCase();
    }

    /**
     * Completed goals prefetch over a new app.goals4 GoalsRepository, plus a mapper over
     * context().
     */
    @Override
    public void inject(app.goals6.GoalsViewModel instance) {
      instance.getCompletedGoalsUseCase = appComponent.completedGoalsPrefetch();
      instance.uiModelMapper = appComponent.goalsUiModelMapper();
    }

    /**
     * useCases and filteredAvailableGoalsUseCase reach the same AvailableGoalsRepository;
     * ProviderModule is created on the spot for each injection rather than held as a component
     * module.
     */
    @Override
    public void inject(app.home.adapter.GoalsViewModel instance) {
      instance.useCases = appComponent.listOfDomainModelCollection();
      // The goals component's list of mappers (ProviderModule), not the home sections' list.
      instance.uiModelMappers = new app.factories.ProviderModule().provideInterceptors(appComponent.context());
      instance.filteredAvailableGoalsUseCase = appComponent.filterAvailableGoalsUseCase();
    }

    /**
     * The completion dialog only needs the image service.
     */
    @Override
    public void inject(features.goals.dialog.GoalCompletionDialogFragment instance) {
      instance.imageDownloadService = appComponent.imageDownloadService();
    }
  }

  // Maps an integer id to a binding so initialize() can memoize several bindings with one class;
  // the id is fixed at construction.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent appComponent;

    private final int id;

    SwitchingProvider(DaggerAppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @Override
    public T get() {
      // Ids must match initialize(): 0 builds the RowMapper, 1 the summary FeedAdapter. The
      // unchecked cast to T holds only because each id is paired with its type there.
      switch (id) {
        case 0:
          return (T) Preconditions.checkNotNullFromProvides(appComponent.serviceModule.provideNoopTracker());

        case 1:
          return (T) Preconditions.checkNotNullFromProvides(appComponent.serviceModule.provideBrandContent(appComponent.themeHelper(), appComponent.intentResolver(), appComponent.imageDownloadService(), appComponent.goalsListIntent()));

        default:
          // An id with no case fails on first get(), e.g. a provider built with id 2 throws
          // AssertionError(2).
          throw new AssertionError(id);
      }
    }
  }
}
