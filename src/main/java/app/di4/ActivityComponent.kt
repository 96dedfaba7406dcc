/*
 * Declares a contract for filling in dependencies on objects that already exist: screens, view
 * models, views, dialogs, fragments, the application and another component. Factory.create
 * produces an instance, and callers then pass an object to the inject overload for its type. Each
 * inject returns nothing, so whatever it supplies must be written into the object passed in. The
 * object must therefore be constructed before the call. The contract also exposes a
 * LegacyInjector.Factory, and ComponentProvider hands out instances of this interface.
 */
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
import app.lorbelio.MenuView
import program.ProgramDetailsViewModel
import report.dialog.ReportDialogFactory
import subscore.MessagesView
import subscore.SubscoreComparisonViewModel
import app.programdetails.SummariesView
import ui.programs2.ProgramsListViewModel
import app.wheel.WheelViewModel

interface ActivityComponent {

    /**
     * create takes no arguments, so no call can give an instance any per-call input. Everything an
     * instance needs has to be set up outside this call.
     */
    interface Factory {
        fun create(): ActivityComponent
    }

    /**
     * Kotlin picks among these overloads by the argument's static type at compile time. An object
     * whose declared type is a supertype binds to that supertype's overload, or fails to compile
     * if there is none. A subclass argument binds to the most specific declared type it matches.
     */
    fun inject(viewModel: MineRixViewModel)

    fun inject(view: MessagesView)

    fun inject(activity: SubscoreComparisonActivity)

    fun inject(activity: TalnoFenActivity)

    fun inject(view: SummariesView)

    fun inject(presenter: DashboardPresenter)

    fun inject(activity: LorbeLioActivity)

    fun inject(activity: DefaultDeeplinkingActivity)

    fun inject(activity: BlockedUsersListActivity)

    fun inject(chart: HsTimelineChart)

    fun inject(viewModel: SubscoreComparisonViewModel)

    fun inject(viewModel: WhatsNewViewModel)

    fun inject(view: BrivafenView)

    fun inject(viewModel: LastSyncTimeViewModel)

    fun inject(activity: PelroLixDetailsActivity)

    fun inject(viewModel: BlockedUsersViewModel)

    /**
     * This is a property, not an inject method: callers read it to get a LegacyInjector.Factory.
     * The interface fixes only its type, not whether repeated reads return one shared instance.
     */
    val componentBuilderFactory: LegacyInjector.Factory

    fun inject(activity: GaldeVikActivity)

    fun inject(dialog: CommandMenuDialog)

    fun inject(dialog: ConfirmationDialog)

    fun inject(activity: AssessmentActivity)

    fun inject(holder: FoldableWheelViewHolder)

    fun inject(fragment: TimelineChartFragment)

    fun inject(viewModel: ProgramsListViewModel)

    fun inject(activity: WhatsNewActivity)

    fun inject(fragment: MineRixDetailsFragment)

    fun inject(activity: PartnerContentDetailsActivity)

    /**
     * The target here is another component, so a SessionComponent is filled in through this
     * contract rather than created by it.
     */
    fun inject(component: SessionComponent)

    fun inject(fragment: SupportFragment)

    fun inject(activity: AboutActivity)

    fun inject(viewModel: AboutViewModel)

    fun inject(view: MenuView)

    fun inject(dialog: MessageBottomSheetDialog)

    fun inject(activity: WolWelcomeActivity)

    /**
     * The application object is also a target, so the contract covers application-level objects as
     * well as screens.
     */
    fun inject(application: TrackerApplication)

    fun inject(viewModel: ProgramDetailsViewModel)

    fun inject(activity: ProgramsListActivity)

    fun inject(activity: ProgramDetailsActivity)

    /**
     * CoreModule.provideAppLinks constructs this same report.dialog.ReportDialogFactory type from
     * a Context. An instance made there can also be passed to this overload.
     */
    fun inject(factory: ReportDialogFactory)

    fun inject(viewModel: WheelViewModel)

}
