/*
 * Hosts two tabs in a view pager, the services list and the Bluetooth devices list. newInstance
 * stores the requested start tab in the arguments, and onCreate reads it and fills the base
 * class's fragment and title arrays. onViewCreated keeps both pages alive and switches to the
 * second tab when asked. The pager adapter serves pages and titles straight from those arrays.
 */
package app.ixrotia;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.resources.LayoutIds;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.fragments.BaseViewPagerFragment;

public class DevicesTabsFragment extends BaseViewPagerFragment {

    /**
     * Argument key for the flag that opens the Bluetooth devices tab instead of the services tab.
     */
    public static final String OPEN_DEVICES_TABS = "OPEN_DEVICES_TABS";
    private boolean openDevicesTabs = false;

    public static DevicesTabsFragment newInstance(boolean openDevicesTabs) {
        Bundle args = new Bundle();
        args.putBoolean(OPEN_DEVICES_TABS, openDevicesTabs);

        DevicesTabsFragment fragment = new DevicesTabsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new DevicesPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Expects the arguments set by newInstance; a fragment created any other way has no
        // arguments to read.
        openDevicesTabs = getArguments().getBoolean(OPEN_DEVICES_TABS, false);
        fragments[0] = new DevicesFragment();
        titles[0] = getString(StringIds.devices_tab_services);

        fragments[1] = new BluetoothDevicesFragment();
        titles[1] = (getString(StringIds.devices_tab_bluetooth));
    }

    @Override
    protected int getPageCount() {
        return 2;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_devices_tabs;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a limit equal to the page count of 2, neither page is destroyed while off screen.
        getViewPager().setOffscreenPageLimit(getPageCount());
        if (openDevicesTabs) {
            getViewPager().setCurrentItem(1);
        }
    }

    private class DevicesPagerAdapter extends FragmentPagerAdapter {
        public DevicesPagerAdapter(FragmentManager fm) {
            // Only the current page's fragment reaches the resumed state, so each tab's onResume
            // runs when that tab is shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
}
