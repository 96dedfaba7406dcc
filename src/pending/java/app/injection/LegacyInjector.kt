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
import com.ralnoto.tracker.legacy.utils.EmailBodyBuilder
import app.resources.IntentHolder
import app.resources.MainApplication

/**
 * Injection entry points for legacy screens, tasks and application classes that cannot take
 * constructor injection. Each method fills the dependencies of the one given target type, so a new
 * legacy class needs its own method here with the exact type; a supertype method will not fill
 * subclass fields.
 */
interface LegacyInjector {
    fun injectNotifier(target: PrivacySettingsFragment)
    fun injectHealthScoreTarget(target: ProfileFragment)
    fun injectAuthTarget(target: ServiceConnectFragment)
    fun injectAdSection(target: DevicesFragment)
    fun injectSyncTarget(target: EarningModelSync)
    fun injectEventTarget(target: EventActivity)
    fun injectHealthTarget(target: UserProfileFragment)
    fun injectRegistration(target: NewRegistrationActivity)
    fun injectSchemeResolver(target: SchemeResolverActivity)
    fun injectRewardFragment(target: ExtendedRewardFragment)
    fun injectTrackingTarget(target: BrivafenDialogFragment)
    fun injectRequestHandler(target: NetworkClients)
    fun injectServiceTarget(target: MainApplication)
    fun injectLegacyUtils(target: EmailBodyBuilder)
    fun injectFeedView(target: CoachMessagesFragment)
    fun injectTabFragment(target: ProfilePagerFragment)
    fun injectDashboard(target: BaseActivity)
    fun injectHomeFragment(target: FriendsFragment)
    fun injectRecordsFragment(target: SocialOverviewFragment)
    fun injectTeamsFragment(target: SocialChallengeTeamsFragment)
    fun injectProgressView(target: ConsentDialogFragment)
    fun injectLegalNotice(target: LegalNoticeActivity)
    fun injectFriend(target: FriendActivity)
    fun injectStore(target: StoreActivity)
    /**
     * Returns the helper directly instead of injecting a target, for callers that only need this
     * one object.
     */
    fun getTracker(): SnackbarHelper
    fun injectSetupFragment(target: WorkoutListFragment)
    fun injectComments(target: CommentsFragment)
    fun injectLeaderboardFragment(target: SocialChallengeLeaderboardFragment)
    fun injectMembershipManagement(target: MembershipManagementActivity)
    fun injectWorkoutDetails(target: WorkoutDetailsActivity)
    fun injectPreferenceTarget(target: IntentHolder)
    fun injectSocialChallengeDetailsFragment(target: SocialChallengesDetailsFragment)
    fun injectSocialChallengeActivity(target: SocialChallengesDetailsActivity)
    fun injectRecords(target: TermsAcceptanceTask)
    fun injectMenuHolder(target: HuaweiConnectFragment)
    fun injectSocialActivity(target: BaseAccAuthActivity)

    /**
     * Creates the injector; every call to create may return a separate instance, so callers should
     * keep the one they use.
     */
    interface Factory {
        fun create(): LegacyInjector
    }
}
