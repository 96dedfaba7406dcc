/*
 * Hosts child pages in a ViewPager with a SlidingTabLayout strip, and leaves the page count and
 * adapter to subclasses. The constructor sizes the fragments and titles arrays from
 * getPageCount(), so that method must work before any subclass field is set. After the layout from
 * getLayoutResId() is inflated, onViewCreated finds the pager, asks the subclass for its adapter,
 * binds the tab strip to the pager and keeps every page alive off screen.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.view.SlidingTabLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public abstract class BaseViewPagerFragment extends Fragment {

    /**
     * Slots for the page fragments and their tab titles, one per page. Both arrays hold nulls
     * until a subclass fills them.
     */
    protected Fragment[] fragments;
    protected String[] titles;

    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;

    public BaseViewPagerFragment() {
        // This runs inside the superclass constructor, so getPageCount() sees subclass fields
        // still at their default values.
        fragments = new Fragment[getPageCount()];
        titles = new String[getPageCount()];
    }

    protected int getLayoutResId() {
        return LayoutIds.viewPagerFragment;
    }

    abstract protected int getPageCount();

    abstract protected PagerAdapter createPagerAdapter();

    /**
     * @return the tabLayout
     */
    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * @return the viewPager
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setActionBarTitle(@StringRes int titleResId) {
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // An activity without a support action bar returns null, and the title is then skipped.
        if (null != actionBar) {
            actionBar.setTitle(titleResId);
        }
    }

    public void setActionBarSubtitle(String string) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(string);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                getLayoutResId(),
                container,
                false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both ids must exist in the layout from getLayoutResId(). A missing one makes
        // findViewById return null, and the calls on it throw.
        viewPager = view.findViewById(ViewIds.viewPager);

        pagerAdapter = createPagerAdapter();

        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(ViewIds.tabLayout);
        tabLayout.setViewPager(viewPager);

        // A limit equal to the page count keeps every page's view in memory once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(getPageCount());
    }
}
