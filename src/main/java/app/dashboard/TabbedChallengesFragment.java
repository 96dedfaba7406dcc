/*
 * Shows open, upcoming and joined social challenges as three tabs in a view pager. The base
 * class's fragments and titles arrays are filled in onCreate, the adapter serves them by position,
 * and instantiateItem writes back whichever fragment instance the pager really attached.
 * refreshVisibleTabs walks that array and refreshes the tabs that are on screen and implement
 * Refreshable.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.listeners.Refreshable;

import com.ralnoto.tracker.legacy.fragments.BaseViewPagerFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenges.JoinedSocialChallengesFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenges.OpenSocialChallengesFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenges.UpcomingSocialChallengesFragment;

import app.resources.LayoutIds;
import app.resources.StringIds;

public class TabbedChallengesFragment extends BaseViewPagerFragment {

    /**
     * Set only in createPagerAdapter; it stays null until the base class asks for an adapter.
     */
    private TabsAdapter tabAdapter;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentTabbedChallenges;
    }

    @Override
    protected FragmentPagerAdapter createPagerAdapter() {
        tabAdapter = new TabsAdapter(getChildFragmentManager());
        return tabAdapter;
    }

    public void refreshVisibleTabs() {
        // refresh every visible tab that supports it
        if (tabAdapter == null) return;
        Fragment[] tabs = tabAdapter.getFragments();
        if (tabs == null || tabs.length == 0) return;

        // Only tabs that are visible and implement Refreshable are refreshed; the others are
        // skipped without error.
        for (Fragment fragment : tabs)
            if (fragment.isVisible() && fragment instanceof Refreshable)
                ((Refreshable) fragment).refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The indices 0 to 2 must match getPageCount, which returns 3, and the adapter's getItem
        // and getPageTitle.
        fragments[0] = new OpenSocialChallengesFragment();
        titles[0] = getString(StringIds.openChallengesTitle);
        fragments[1] = new UpcomingSocialChallengesFragment();
        titles[1] = getString(StringIds.upcomingChallengesTitle);
        fragments[2] = new JoinedSocialChallengesFragment();
        titles[2] = getString(StringIds.joinedChallengesTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a limit equal to the page count of 3, every tab stays alive offscreen, so the
        // fragments in the array keep their views while the user switches tabs.
        getViewPager().setOffscreenPageLimit(getPageCount());
    }

    @Override
    protected int getPageCount() {
        return 3;
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // FragmentPagerAdapter may return a fragment it already holds, for example one
            // restored by the FragmentManager, instead of the one from getItem. Storing it keeps
            // the array pointing at the attached instance, which refreshVisibleTabs relies on.
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
