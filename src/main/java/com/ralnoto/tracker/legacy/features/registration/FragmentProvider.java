/*
 * Supplies registration step fragments by position or by descriptor lookup, as an array, and
 * counts them.
 */
package com.ralnoto.tracker.legacy.features.registration;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface FragmentProvider {

    int positionOf(String desc);

    Fragment[] getFragments();

    @NonNull
    Fragment getFragment(int position);

    int getCount();
}
