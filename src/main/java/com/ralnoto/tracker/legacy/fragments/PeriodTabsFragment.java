package com.ralnoto.tracker.legacy.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.resources.StringIds;
import app.listeners.TimePeriodListener;

import com.ralnoto.tracker.legacy.model.CustomTimePeriod;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Two tabs: lifestyle and period; a custom period is passed to the tab currently shown.
 */
public class PeriodTabsFragment extends BaseViewPagerFragment {
    private List<TimePeriodListener> pageFragments;

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new TabsPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // a custom period chosen elsewhere arrives as a sticky event
        CustomTimePeriod customTimePeriod = (CustomTimePeriod) EventBus.getDefault().getStickyEvent(CustomTimePeriod.class);
        if (customTimePeriod != null) {
            // The sticky event is removed once read, so the same period is not applied again on
            // the next resume.
            EventBus.getDefault().removeStickyEvent(customTimePeriod);
            // The list is filled lazily by getItem, so the current tab may not be in it yet on the first resume.
            if (this.pageFragments != null && this.pageFragments.get(getViewPager().getCurrentItem()) != null) {
                ((TimePeriodListener) this.pageFragments.get(getViewPager().getCurrentItem())).onTimePeriodChanged(customTimePeriod);
            }
        }
    }

    @Override
    protected int getPageCount() {
        return 2;
    }

    private class TabsPagerAdapter extends FragmentStatePagerAdapter {
        public TabsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            PeriodTabsFragment.this.fragments[0] = new LifestyleFragment();
            PeriodTabsFragment.this.titles[0] = PeriodTabsFragment.this.getString(StringIds.lifestyleTab);
            PeriodTabsFragment.this.fragments[1] = new PeriodFragment();
            PeriodTabsFragment.this.titles[1] = PeriodTabsFragment.this.getString(StringIds.periodTab);
        }

        @Override
        public int getCount() {
            return PeriodTabsFragment.this.getPageCount();
        }

        @Override
        public Fragment getItem(int i) {
            if (PeriodTabsFragment.this.pageFragments == null) {
                PeriodTabsFragment.this.pageFragments = new ArrayList();
                for (int k = 0; k < getCount(); k++) {
                    PeriodTabsFragment.this.pageFragments.add(null);
                }
            }
            Fragment fragment = (Fragment) PeriodTabsFragment.this.fragments[i];
            // Fragments are stored at their tab index, so the list index equals the tab index
            // even when pages are created out of order or recreated.
            PeriodTabsFragment.this.pageFragments.set(i, (TimePeriodListener) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return PeriodTabsFragment.this.titles[i];
        }
    }
}
