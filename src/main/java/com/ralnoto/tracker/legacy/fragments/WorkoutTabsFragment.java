/*
 * Two-tab workout screen with manual entry and history, shown in a ViewPager with sliding tabs.
 * The adapter creates each tab fragment once and keeps it in a field so the outer methods can
 * reach it. It also registers each one in PageRegistry, which holds weak references to pages that
 * implement Editable2. validatePages walks those pages in order; at the first one that is not
 * editable, it switches the pager to that page and returns false. Permission results are passed on
 * to the manual-entry page only when the camera-storage check passes.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.view.SlidingTabLayout;

import app.listeners.TrackingViewContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class WorkoutTabsFragment extends Fragment {
    /**
     * Static, so all instances share it. onViewCreated resets it to 2, and it sets both the
     * adapter's page count and the registry list's initial capacity.
     */
    private static int pageCount = 2;

    private WorkoutManualEntryFragment manualEntryFragment;
    private WorkoutManualFragment mHistoryFragment;
    private ViewPager viewPager;
    private String[] tabTitles;
    private PageRegistry fragmentRegistry = new PageRegistry();
    
    public void refreshHistory() {
        if(mHistoryFragment != null) {
            mHistoryFragment.updateSectionVisibility();
        }
    }

    public void setManualEntryEnabled(boolean isEnabled) {
        // The adapter must already have created the manual-entry page, because the field is null
        // until then.
        manualEntryFragment.setLocationSwitch(isEnabled);
    }
    
    public boolean validatePages() {
        return fragmentRegistry.allPagesValid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentWorkoutTabs, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Clears the requesting flag and records the camera-storage denial before the check. The
        // result is forwarded only if requestCameraStorage returns true and the manual-entry page
        // exists.
        MainApplication.getInstance().getSettings().setRequestingPermissions(Boolean.FALSE);
        PermissionHelper.markCameraStorageDenied(getActivity());
        if (PermissionHelper.requestCameraStorage(getActivity()) &&
            manualEntryFragment != null
        ) {
            manualEntryFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageCount = 2;
        viewPager = (ViewPager) view.findViewById(ViewIds.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(ViewIds.slidingTabs);

        // getPageTitle indexes this array, so it must hold one title per page, in tab order.
        tabTitles = new String[]{getString(StringIds.workoutTabManualEntry), getString(StringIds.workoutTabHistory)};

        slidingTabLayout.setViewPager(viewPager);

    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int index) {
            // Index 0 is manual entry, and any other index falls through to history, which is
            // registered at slot 1. Reusing the stored field means a page that is recreated gets
            // the same fragment object back.
            switch (index) {
                case 0:
                    if(manualEntryFragment == null) {
                        manualEntryFragment = new WorkoutManualEntryFragment();
                    }
                    return fragmentRegistry.register(manualEntryFragment, index);
                default:
                    if(mHistoryFragment == null) {
                        mHistoryFragment = new WorkoutManualFragment();
                    }
                    return fragmentRegistry.register(mHistoryFragment, 1);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
    
    class PageRegistry {
        List<WeakReference<TrackingViewContract.Editable2>> pageRefs = new ArrayList<>(pageCount);
        
        Fragment register(Fragment fragment, int index) {
            try {
                if (fragment instanceof TrackingViewContract.Editable2) {
                    // Inserts at the page's index and shifts later entries along. Any exception,
                    // for example an index beyond the list size, is logged and the fragment is
                    // still returned.
                    pageRefs.add(index, new WeakReference<>((TrackingViewContract.Editable2)fragment));
                }
            } catch (Throwable e) {
                AppLog.logException(e);
            }
            return fragment;
        }
        
        boolean allPagesValid() {
            try {
                // Cleared references are skipped. Example: if page 0 is editable and page 1 is
                // not, the pager moves to item 1 and false is returned. A throwable is logged and
                // the method returns true.
                for (int index = 0; index < pageRefs.size(); index++) {
                    WeakReference<TrackingViewContract.Editable2> ref = pageRefs.get(index);
                    TrackingViewContract.Editable2 fragm = ref.get();
                    if (fragm == null) {
                        continue;
                    }
                    if (!fragm.isEditable()) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                        return false;
                    }
                }
            } catch (Throwable e) {
                AppLog.logException(e);
            }
            return true;
        }
    }
}
