/*
 * The pages are built once, in the adapter's constructor, from the arguments that newInstance
 * stores. They are kept in the inherited fragments and titles arrays, indexed by the tab positions
 * below. instantiateItem writes back the fragment the pager really shows, so getDetailsFragment
 * and reload reach the live pages even after the fragment manager restores them.
 */
package challengedetails;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.ralnoto.tracker.legacy.fragments.BaseViewPagerFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardTeamsFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeTeamsFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesDetailsFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesDiscussionFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesGeneralFragment;

import app.listeners.Refreshable;
import app.resources.ViewIds;
import tracker.R;

/**
 * The tabs of one challenge, shown by SocialChallengesDetailsActivity once the challenge is known:
 * general (with the details part), leaderboard, teams (ranked; a team opens its members'
 * leaderboard, SocialChallengeUserDetailsActivity) and discussion. The tab named in the intent
 * ("LEADERBOARD_TAB_NAME", "DISCUSSION_TAB_NAME") opens first, any other name opens the general
 * tab. Written from its caller, SocialChallengesDetailsActivity.
 */
public class SocialChallengeHostFragment extends BaseViewPagerFragment {

    /**
     * These are the argument keys that newInstance writes and that onViewCreated and the adapter
     * read back.
     */
    private static final String KEY_CHALLENGE_ID = "ChallengeUtils:KEY_CHALLENGE_ID";
    private static final String KEY_CHALLENGE_NAME = "ChallengeUtils:KEY_CHALLENGE_NAME";
    private static final String KEY_CHALLENGE_TEAM_ID = "ChallengeUtils:KEY_CHALLENGE_TEAM_ID";
    private static final String KEY_ACTIVE_TAB_NAME = "ACTIVE_TAB_NAME_KEY";
    private static final String KEY_HIDE_RANKS = "ChallengeUtils:KEY_CHALLENGE_IS_TEAM_ONLY_RANKING";

    /**
     * The tab positions index both fragments and titles and set the tab order, so they must stay 0
     * to 3 to match getPageCount.
     */
    private static final int GENERAL = 0;
    private static final int LEADERBOARD = 1;
    private static final int TEAMS = 2;
    private static final int DISCUSSION = 3;

    /**
     * hideRanks is what the challenge's custom settings say: with the participants' ranks hidden
     * the teams tab ranks the teams only, and a team opens no member leaderboard.
     */
    public static SocialChallengeHostFragment newInstance(String challengeId, String challengeName,
            boolean hideRanks, String activeTabName, String teamId) {
        SocialChallengeHostFragment fragment = new SocialChallengeHostFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHALLENGE_ID, challengeId);
        args.putString(KEY_CHALLENGE_NAME, challengeName);
        args.putString(KEY_ACTIVE_TAB_NAME, activeTabName);
        args.putString(KEY_CHALLENGE_TEAM_ID, teamId);
        // Only the teams tab receives hideRanks.
        args.putBoolean(KEY_HIDE_RANKS, hideRanks);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageCount() {
        // The adapter fills exactly four slots, so this count must match them.
        return 4;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // The child fragment manager nests the pages inside this fragment and ties their lifecycle
        // to it.
        return new ChallengePagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null name or any other name leaves the pager at item 0, the general tab. The names are
        // compared case-sensitively.
        String activeTabName = requireArguments().getString(KEY_ACTIVE_TAB_NAME);
        if ("LEADERBOARD_TAB_NAME".equals(activeTabName)) {
            viewPager.setCurrentItem(LEADERBOARD);
        } else if ("DISCUSSION_TAB_NAME".equals(activeTabName)) {
            viewPager.setCurrentItem(DISCUSSION);
        }
    }

    /** The details part of the general tab, once that tab has shown it. */
    @Nullable
    public SocialChallengesDetailsFragment getDetailsFragment() {
        // The slot is null before the adapter is built, and a page that is not attached has no
        // child fragments to search.
        Fragment general = fragments[GENERAL];
        if (general == null || !general.isAdded()) {
            return null;
        }
        Fragment details = general.getChildFragmentManager().findFragmentById(ViewIds.challenges_details_fragment);
        // When some other fragment sits under that id, or none does, the result is null.
        return details instanceof SocialChallengesDetailsFragment ? (SocialChallengesDetailsFragment) details : null;
    }

    @Nullable
    public SocialChallengeTeamsFragment getTeamsFragment() {
        return (SocialChallengeTeamsFragment) fragments[TEAMS];
    }

    /** Reloads every tab that is on screen. */
    public void reload() {
        // instanceof is false for a null slot, so unbuilt and non-refreshable pages are skipped,
        // and pages that are not attached are left alone.
        for (Fragment page : fragments) {
            if (page instanceof Refreshable && page.isAdded()) {
                ((Refreshable) page).refresh();
            }
        }
    }

    private class ChallengePagerAdapter extends FragmentPagerAdapter {

        ChallengePagerAdapter(FragmentManager fm) {
            super(fm);
            // requireArguments throws when the fragment has no arguments. teamId goes to the
            // general and teams tabs, and the name goes to the leaderboard and teams tabs.
            Bundle args = requireArguments();
            String challengeId = args.getString(KEY_CHALLENGE_ID);
            String challengeName = args.getString(KEY_CHALLENGE_NAME);
            String teamId = args.getString(KEY_CHALLENGE_TEAM_ID);
            fragments[GENERAL] = SocialChallengesGeneralFragment.newInstance(challengeId, teamId);
            fragments[LEADERBOARD] = SocialChallengeLeaderboardFragment.newInstance(challengeId, challengeName);
            fragments[TEAMS] = SocialChallengeLeaderboardTeamsFragment.newInstance(challengeId, challengeName,
                    args.getBoolean(KEY_HIDE_RANKS), teamId);
            fragments[DISCUSSION] = SocialChallengesDiscussionFragment.newInstance(challengeId);
            // getString needs an attached context, so the adapter can only be built while the
            // fragment is attached.
            titles[GENERAL] = getString(R.string.challenge_tab_general);
            titles[LEADERBOARD] = getString(R.string.challenge_tab_leaderboard);
            titles[TEAMS] = getString(R.string.challenge_tab_teams);
            titles[DISCUSSION] = getString(R.string.challenge_tab_discussion);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the prebuilt page. The pager asks for it only when its fragment manager
            // holds no fragment for that position.
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, the pager reuses the fragment the manager restored rather than the
            // one from getItem. Overwriting the slot keeps it pointing at the page on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
