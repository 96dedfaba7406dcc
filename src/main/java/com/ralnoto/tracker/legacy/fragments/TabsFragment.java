/*
 * Hosts four fixed pages (body info, weight history, vitals and bloodwork) in a ViewPager and lets
 * only the current page contribute to the options menu. The adapter fills the inherited fragments
 * and titles arrays once, when it is constructed, and returns those same instances by index. The
 * starting page comes from the tab_index argument. Each page selection turns menu participation on
 * for the selected page and off for the other added pages, then asks the activity to rebuild its
 * menu.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.StringIds;

public class TabsFragment extends BaseViewPagerFragment implements ViewPager.OnPageChangeListener {
    public static Fragment newInstance(int tabIndex) {
        Fragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        args.putInt("tab_index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page instances are created once here, so getItem returns the same object for a position;
     * getPageCount has to match the four slots filled.
     */
    private class TabsAdapter extends FragmentPagerAdapter {
        public TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments[0] = BodyInfoFragment.newInstance();
            titles[0] = getString(StringIds.tabBodyInfo);

            fragments[1] = new WeightHistoryFragment();
            titles[1] = getString(StringIds.tabWeight);

            fragments[2] = new VitalsFragment();
            titles[2] = getString(StringIds.tabVitals);

            fragments[3] = new BloodworkFragment();
            titles[3] = getString(StringIds.tabBloodwork);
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
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Example: tabPosition 2 turns the vitals page's menu on and the menus of pages 0, 1 and 3
     * off; pages that are not yet added are skipped.
     */
    private void updateOptionsMenu(int tabPosition) {
        int pageCount = pagerAdapter.getCount();

        for (int i = 0; i < pageCount; i++) {
            Fragment tab = ((FragmentPagerAdapter) pagerAdapter).getItem(i);

            if (tab.isAdded()) {
                tab.setHasOptionsMenu(i == tabPosition);
            }
        }

        // Rebuilds the activity's menu so the changed participation takes effect.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.layoutTabs;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new TabsAdapter(getChildFragmentManager());
    }

    @Override
    protected int getPageCount() {
        return 4;
    }

    /**
     * Applies the menu rule to whichever page is currently showing, for callers outside page
     * changes.
     */
    public void refreshMenuForCurrentTab() {
        updateOptionsMenu(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        updateOptionsMenu(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager.addOnPageChangeListener(this);

        Bundle args = getArguments();

        // Missing arguments throw, so the fragment must be created through newInstance; a bundle
        // without tab_index opens page 0, the default of getInt.
        if (args != null) {
            viewPager.setCurrentItem(args.getInt("tab_index"));
        } else {
            throw new IllegalStateException("Fragment must be created with getInstance method");
        }

        // Assumes the host is an AppCompatActivity; the title is set only when it has a support
        // action bar.
        ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (toolbar != null) {
            toolbar.setTitle(StringIds.tabsTitle);
        }
    }
}
