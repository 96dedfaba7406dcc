/*
 * Keeps one Fragment slot per page, sized by getCount, and finds a page by position or by fragment
 * tag.
 */
package com.ralnoto.tracker.legacy.features.registration;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class RegistrationFragmentAdapter implements FragmentProvider {
    protected Fragment[] fragments;

    public RegistrationFragmentAdapter() {
        // getCount runs during construction, before a subclass's own fields are set, so it must
        // not depend on them; every slot starts null.
        fragments = new Fragment[getCount()];
    }

    @Override
    public int positionOf(String fragmentTag) {
        // Returns the first slot whose fragment has a matching tag; empty slots and untagged
        // fragments are skipped, and -1 means no match.
        for (int i = 0; i < this.fragments.length; ++i) {
            if (this.fragments[i] != null &&
                    this.fragments[i].getTag() != null &&
                    this.fragments[i].getTag().equals(fragmentTag)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    @NonNull
    public Fragment[] getFragments() {
        return fragments;
    }

    @Override
    @NonNull
    public Fragment getFragment(int position) {
        // A position in range can still return null if that slot was never filled.
        if (position < 0 || position >= getCount()) {
            throw new IllegalArgumentException("Wrong position");
        }

        return fragments[position];
    }
}
