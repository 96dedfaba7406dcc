package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.di4.ComponentEntryPoint;
import kotlin.jvm.functions.Function1;

/**
 * The list of recent activities; analytics events and the lifestyle adapter name it as the
 * referrer of the workout and likes screens. Written from its callers: the injector
 * (LegacyInjector) sets its view factory through ViewFactorySetter.
 */
public class WorkoutListFragment extends Fragment {

    Function1<Context, View> viewFactory;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((ComponentEntryPoint) context.getApplicationContext()).getComponentBuilder().inject(this);
    }
}
