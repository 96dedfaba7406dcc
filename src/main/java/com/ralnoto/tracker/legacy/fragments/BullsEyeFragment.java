/*
 * Shows a BullsEyeView whose four values are set from outside through updateValues.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.view.BullsEyeView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class BullsEyeFragment extends Fragment {

    private View rootView;

    /**
     * Attaches an empty argument bundle.
     */
    public static BullsEyeFragment newInstance() {
        Bundle args = new Bundle();
        BullsEyeFragment fragment = new BullsEyeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before onCreateView or if the layout lacks the view; values are not stored, so
     * an early call is lost. invalidate forces a redraw with the new values.
     */
    public void updateValues(int left, int top, int right, int bottom) {
        if (rootView != null) {
            BullsEyeView bullsEye = (BullsEyeView) rootView.findViewById(ViewIds.bulls_eye);
            if (bullsEye != null) {
                bullsEye.setValueLeft(left);
                bullsEye.setValueTop(top);
                bullsEye.setValueRight(right);
                bullsEye.setValueBottom(bottom);
                bullsEye.invalidate();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_bulls_eye, container, false);
        return rootView;
    }
}
