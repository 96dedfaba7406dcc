/*
 * Declares the methods through which the listed screens, dialogs, tasks and helpers are handed to
 * an injector. Most methods are overloads named inject, so a caller passes itself and Kotlin picks
 * the overload by the argument's static type at compile time. A few take distinct names instead,
 * and one method returns a value instead of taking a target. The nested Factory builds an injector
 * without arguments.
 */
package app.injection

import app.base.EventActivity
import app.coach.CoachMessagesFragment
import app.ixrotia.DevicesFragment
import app.ixrotia.HuaweiConnectFragment
import app.ixrotia.ServiceConnectFragment
import app.dialog2.ConsentDialogFragment
import app.dialog2.BrivafenDialogFragment
import app.net.links.NetworkClients
import app.privacy.PrivacySettingsFragment
import app.privacy.ProfileFragment
import app.privacy.UserProfileFragment
import app.support.links.SnackbarHelper
import app.sync2.EarningModelSync
import app.sync2.TermsAcceptanceTask
import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.activities.FriendActivity
import com.ralnoto.tracker.legacy.activities.MembershipManagementActivity
import com.ralnoto.tracker.legacy.activities.SchemeResolverActivity
import com.ralnoto.tracker.legacy.activities.StoreActivity
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity
import com.ralnoto.tracker.legacy.activities.about.LegalNoticeActivity
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity
import com.ralnoto.tracker.legacy.features.comments.CommentsFragment
import com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity
import com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardFragment
import com.ralnoto.tracker.legacy.fragments.FriendsFragment
import com.ralnoto.tracker.legacy.fragments.ProfilePagerFragment
import com.ralnoto.tracker.legacy.fragments.SocialOverviewFragment
import com.ralnoto.tracker.legacy.fragments.WorkoutListFragment
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardFragment
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeTeamsFragment
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesDetailsFragment
import com.ralnoto.tracker.legacy.utils.ReportBuilder
import app.resources.IntentHolder
import app.resources.MainApplication

interface LegacyInjector {
    fun inject(target: PrivacySettingsFragment)
    fun inject(target: ProfileFragment)
    fun inject(target: ServiceConnectFragment)
    /**
     * Named separately rather than overloading inject, so callers must call this exact name for
     * DevicesFragment.
     */
    fun injectDevicesFragment(target: DevicesFragment)
    fun inject(target: EarningModelSync)
    fun inject(target: EventActivity)
    fun inject(target: UserProfileFragment)
    /**
     * Also a distinct name; inject with a NewRegistrationActivity finds no matching overload here.
     */
    fun injectRegistration(target: NewRegistrationActivity)
    fun inject(target: SchemeResolverActivity)
    fun inject(target: ExtendedRewardFragment)
    fun inject(target: BrivafenDialogFragment)
    fun inject(target: NetworkClients)
    /**
     * Non-UI targets such as the application and network clients share the same overload set as
     * the screens.
     */
    fun inject(target: MainApplication)
    fun inject(target: ReportBuilder)
    fun inject(target: CoachMessagesFragment)
    fun inject(target: ProfilePagerFragment)
    /**
     * An argument whose type extends BaseActivity and has no overload of its own resolves here,
     * because the most specific declared parameter type wins.
     */
    fun inject(target: BaseActivity)
    fun inject(target: FriendsFragment)
    fun inject(target: SocialOverviewFragment)
    fun inject(target: SocialChallengeTeamsFragment)
    fun inject(target: ConsentDialogFragment)
    fun inject(target: LegalNoticeActivity)
    fun inject(target: FriendActivity)
    fun inject(target: StoreActivity)
    /**
     * The only member that returns a value rather than receiving a target; the name is kept as it
     * stands.
     */
    fun getTracker(): SnackbarHelper
    fun inject(target: WorkoutListFragment)
    fun inject(target: CommentsFragment)
    fun inject(target: SocialChallengeLeaderboardFragment)
    fun inject(target: MembershipManagementActivity)
    fun inject(target: WorkoutDetailsActivity)
    fun inject(target: IntentHolder)
    fun inject(target: SocialChallengesDetailsFragment)
    fun inject(target: SocialChallengesDetailsActivity)
    fun inject(target: TermsAcceptanceTask)
    /**
     * Another distinct name, so HuaweiConnectFragment is reached only through this call.
     */
    fun injectConnectFragment(target: HuaweiConnectFragment)
    fun inject(target: BaseAccAuthActivity)

    /**
     * create takes no arguments, so an injector is built with nothing passed in.
     */
    interface Factory {
        fun create(): LegacyInjector
    }
}
