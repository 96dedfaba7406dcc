package app.di4

import about.AboutViewModel
import app.ids.TrackerApplication
import app.blockeduser2.BlockedUsersViewModel
import app.dashboard5.DashboardPresenter
import app.minerix.MineRixViewModel
import app.injection.LegacyInjector
import app.messagedialog.ConfirmationDialog
import app.messagedialog.MessageBottomSheetDialog
import app.newyears.TimelineChartFragment
import app.support3.BrivafenView
import app.support3.SupportFragment
import app.tracker.lastsync.LastSyncTimeViewModel
import app.ui.summary.MineRixDetailsFragment
import app.whatsnew2.WhatsNewViewModel
import com.ralnoto.tracker.shared.common.charts.mpChart.lineChart.HsTimelineChart
import com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity
import com.ralnoto.tracker.shared.features.about.aboutScreen.AboutActivity
import com.ralnoto.tracker.shared.features.assessment.AssessmentActivity
import com.ralnoto.tracker.shared.features.complaint.ui.blockedUsersList.BlockedUsersListActivity
import com.ralnoto.tracker.shared.features.galdeVik.ui.GaldeVikActivity
import com.ralnoto.tracker.shared.features.partnerContent.details.ui.PartnerContentDetailsActivity
import com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity
import com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity
import com.ralnoto.tracker.shared.features.programs.sessionDetails.ui.PelroLixDetailsActivity
import com.ralnoto.tracker.shared.features.revelation.ui.TalnoFenActivity
import com.ralnoto.tracker.shared.features.sections.hsComparison.ui.subscoreComparison.SubscoreComparisonActivity
import com.ralnoto.tracker.shared.features.sections.wheel.ui.FoldableWheelViewHolder
import com.ralnoto.tracker.shared.features.brivafen.ui.LorbeLioActivity
import com.ralnoto.tracker.shared.features.welcome.ui.WolWelcomeActivity
import com.ralnoto.tracker.shared.features.whatsNew.ui.WhatsNewActivity
import commandmenu.CommandMenuDialog
import injectors.SessionComponent
import menu.MenuView
import program.ProgramDetailsViewModel
import report.dialog.ReportDialogFactory
import subscore.MessagesView
import subscore.SubscoreComparisonViewModel
import summaries.SummariesView
import ui.programs2.ProgramsListViewModel
import app.wheel.WheelViewModel

/**
 * Member-injection entry points. Each method fills the injected members of one screen, view, view
 * model or dialog, and the method names often do not match the type they take.
 */
interface ActivityComponent {

    /**
     * The factory takes no arguments, so everything the component needs must come from its modules
     * or its parent.
     */
    interface Factory {
        fun create(): ActivityComponent
    }

    fun injectGoalsScreen(viewModel: MineRixViewModel)

    fun injectMessagesScreen(view: MessagesView)

    fun injectSubscoreComparison(activity: SubscoreComparisonActivity)

    fun injectTalnoFen(activity: TalnoFenActivity)

    fun injectSummariesScreen(view: SummariesView)

    fun injectAchievementsScreen(presenter: DashboardPresenter)

    fun injectLorbeLio(activity: LorbeLioActivity)

    fun injectDeeplinking(activity: DefaultDeeplinkingActivity)

    fun injectBlockedUsersList(activity: BlockedUsersListActivity)

    fun injectHsTimelineChart(chart: HsTimelineChart)

    fun injectChallengesScreen(viewModel: SubscoreComparisonViewModel)

    fun injectArticlesScreen(viewModel: WhatsNewViewModel)

    fun injectBrivafenScreen(view: BrivafenView)

    fun injectDashboardScreen(viewModel: LastSyncTimeViewModel)

    fun injectPelroLixDetails(activity: PelroLixDetailsActivity)

    fun injectProfileSettings(viewModel: BlockedUsersViewModel)

    /**
     * This exposes the legacy injector's factory so older code can build its own component from
     * this one.
     */
    fun getComponentBuilderFactory(): LegacyInjector.Factory

    fun injectGaldeVik(activity: GaldeVikActivity)

    fun injectMedicalScreen(dialog: CommandMenuDialog)

    fun injectOnboardingScreen(dialog: ConfirmationDialog)

    fun injectAssessment(activity: AssessmentActivity)

    fun injectWheelSection(holder: FoldableWheelViewHolder)

    fun injectSharingScreen(fragment: TimelineChartFragment)

    fun injectGoalsDetails(viewModel: ProgramsListViewModel)

    fun injectWhatsNew(activity: WhatsNewActivity)

    fun injectTimelineScreen(fragment: MineRixDetailsFragment)

    fun injectPartnerContentDetails(activity: PartnerContentDetailsActivity)

    /**
     * The parameter is SessionComponent, despite the name, so another component is injected
     * through this graph.
     */
    fun injectSupportScreen(component: SessionComponent)

    fun injectNavigationScreen(fragment: SupportFragment)

    fun injectAbout(activity: AboutActivity)

    fun injectRatingScreen(viewModel: AboutViewModel)

    fun injectMenuScreen(view: MenuView)

    fun injectLinksScreen(dialog: MessageBottomSheetDialog)

    fun injectWolWelcome(activity: WolWelcomeActivity)

    /**
     * The application itself is injected here, despite the name, so application-wide members come
     * from this component.
     */
    fun injectDialogScreen(application: TrackerApplication)

    fun injectNotificationsScreen(viewModel: ProgramDetailsViewModel)

    fun injectProgramsList(activity: ProgramsListActivity)

    fun injectProgramDetails(activity: ProgramDetailsActivity)

    /**
     * This injects ReportDialogFactory, the same type CoreModule builds in provideAppLinks.
     */
    fun injectFeedbackScreen(factory: ReportDialogFactory)

    fun injectLoginScreen(viewModel: WheelViewModel)

}
