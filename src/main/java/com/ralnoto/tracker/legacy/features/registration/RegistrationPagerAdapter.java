/*
 * A ViewPager adapter that forwards the page count, page creation, the fragment array and the
 * tag-to-position lookup to a FragmentProvider. It holds no pages of its own.
 */
package com.ralnoto.tracker.legacy.features.registration;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class RegistrationPagerAdapter extends FragmentPagerAdapter {

    private final FragmentProvider pageSource;

    RegistrationPagerAdapter(FragmentManager fm, @NonNull FragmentProvider pageSource) {
        super(fm);
        this.pageSource = pageSource;
    }

    int positionOf(String fragmentTag) {
        return pageSource.positionOf(fragmentTag);
    }

    public Fragment[] getFragments() {
        return pageSource.getFragments();
    }

    @Override
    public int getCount() {
        return pageSource.getCount();
    }

    /**
     * FragmentPagerAdapter calls this only for positions whose fragment the FragmentManager does
     * not already hold.
     */
    @Override
    public Fragment getItem(int position) {
        return pageSource.getFragment(position);
    }

}
