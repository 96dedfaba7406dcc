package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the legacy content fragments. Written from its subclasses (TabFragment, the connection
 * fragments in app.ixrotia, the social challenge fragments): they name their layout in
 * getLayoutResId, take the view inflated from it in super.onCreateView, and set the host's
 * toolbar title with setToolbarTitle, as BaseViewPagerFragment does for the pagers.
 */
public abstract class BaseFragment extends Fragment {

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected void setToolbarTitle(String title) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setToolbarTitle(@StringRes int titleResId) {
        setToolbarTitle(getString(titleResId));
    }
}
