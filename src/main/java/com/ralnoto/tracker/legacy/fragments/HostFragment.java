package com.ralnoto.tracker.legacy.fragments;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * This is a class of fragments that host other fragments.
 */
public abstract class HostFragment extends Fragment {
    /**
     * Fragments this host shows inside itself.
     */
    public abstract List<Fragment> getChildFragments();

    /**
     * May be null when no header fragment is attached.
     */
    @Nullable
    public abstract UserHeaderFragment getHeaderFragment();
}
