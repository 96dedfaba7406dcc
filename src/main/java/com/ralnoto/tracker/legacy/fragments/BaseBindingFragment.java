/*
 * Base for fragments whose layout is inflated through data binding and that share next and
 * previous navigation. onCreateView inflates the layout id the subclass supplies, finds the next
 * button, the previous button and the circles view in it, gives both buttons one click listener,
 * and then calls onViewInflated so subclasses can finish setup on the root. A click posts a sticky
 * ChangePageEvent, NEXT or PREV depending on the clicked view's id, on the default EventBus rather
 * than calling the host directly. getHostModel reaches the host's ChallengeSelection only when the
 * fragment's context implements ChallengeHost.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.model.events.ChangePageEvent;
import com.ralnoto.tracker.legacy.view.BlueCirclesView;

import challenge.ChallengeHost;
import challenge.ChallengeSelection;
import challenge.ChallengeCreationListener;

import de.greenrobot.event.EventBus;

import app.resources.ViewIds;

public abstract class BaseBindingFragment<T extends ViewDataBinding> extends Fragment {

    protected T binding;
    protected View nextButton;
    protected View prevButton;

    protected BlueCirclesView circlesView;

    /**
     * Both navigation buttons share this one listener, and onNavClick tells them apart by view id.
     */
    protected View.OnClickListener clickListener = v -> onNavClick(v);

    @Nullable
    private ChallengeHost getHostActivity() {
        // Gives null when the fragment is detached and has no context, or when the context is not
        // a ChallengeHost, so callers of getHostModel must handle null.
        final Context ctx = getContext();
        if (ctx instanceof ChallengeHost) {
            return ((ChallengeHost)ctx);
        } else {
            return null;
        }
    }
    
    @Nullable
    protected ChallengeSelection getHostModel() {
        final ChallengeHost activity = getHostActivity();
        return ((activity == null) ? null : activity.getChallengeSelection());
    }

    private static void onNavClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.nextButton) {
            // A sticky post keeps the last event available to subscribers that register later.
            EventBus.getDefault().postSticky(ChangePageEvent.NEXT);
        } else if (id == ViewIds.prevButton) {
            EventBus.getDefault().postSticky(ChangePageEvent.PREV);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // findViewById returns null when the layout lacks the id, and the setOnClickListener calls
        // would then throw, so every layout used here must contain both button ids.
        nextButton = binding.getRoot().findViewById(ViewIds.nextButton);
        nextButton.setOnClickListener(clickListener);
        prevButton = binding.getRoot().findViewById(ViewIds.prevButton);
        circlesView = (BlueCirclesView)binding.getRoot().findViewById(ViewIds.blueCircles);
        prevButton.setOnClickListener(clickListener);
        onViewInflated(binding.getRoot());
        return binding.getRoot();
    }

    protected void onViewInflated(View host) {
    }

    protected abstract int getLayoutId();

    public abstract ChallengeCreationListener getViewModel();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
