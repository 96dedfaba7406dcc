/*
 * Hosts a comparison list and a user header as child fragments under one title, with
 * swipe-to-refresh and a menu refresh action. onCreateView builds the list, reuses or creates the
 * header, and commits both. onViewCreated then installs the swipe handler in a disabled state. The
 * host enables swiping through onRefreshEnabled and stops the spinner through onRefreshFinished,
 * and visibility hints are passed on to the list fragment.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.LifecycleListener;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class RefreshableTabFragment extends HostFragment implements LifecycleListener {
    private TextView titleView;
    /**
     * Null until onCreateView runs; a new instance replaces the content container each time the
     * view is created.
     */
    protected ComparisonFragment listFragment;
    @Nullable
    private UserHeaderFragment contentFragment;
    private SwipeRefreshLayout swipeRefresh;

    private void setupChildFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(ViewIds.headerContainer);

        // A header restored by the fragment manager is kept. In that case it is reused as
        // contentFragment, so getHeaderFragment returns it and onResume still updates it.
        if (fragment == null || !(fragment instanceof UserHeaderFragment)) {
            contentFragment = UserHeaderFragment.newConditionalEdit(true);
            FragmentTransactions.commitSafely(getChildFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.headerContainer, contentFragment));
        } else {
            contentFragment = (UserHeaderFragment) fragment;
        }
    }

    @Override
    public List<Fragment> getChildFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(listFragment);

        return fragments;
    }

    @Override
    @Nullable
    public UserHeaderFragment getHeaderFragment() {
        return contentFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentRefreshableTab, container, false);
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        titleView = view.findViewById(ViewIds.titleText);
        titleView.setText(getActivity().getString(StringIds.comparisonTitle));

        listFragment = ComparisonFragment.newInstance();
        // The hint is copied at creation because setUserVisibleHint skips forwarding while the
        // list is still null.
        listFragment.setUserVisibleHint(getUserVisibleHint());

        setupChildFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ViewIds.contentContainer, listFragment);
        FragmentTransactions.commitSafely(transaction);

        return view;
    }

    /**
     * Swipe callback: besides refreshing the list it posts a sticky RefreshEvent, so subscribers
     * that register later still receive it.
     */
    private void refreshContent() {
        listFragment.refresh();
        EventBus.getDefault().postSticky(new RefreshEvent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu action refreshes only the list and posts no RefreshEvent; the item is still
        // passed to super.
        if (id == ViewIds.actionRefresh) {
            listFragment.refresh();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(ViewIds.hiddenMenuItem).setVisible(false);
        menu.findItem(ViewIds.visibleMenuItem).setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header's sections container is hidden on every resume, including a header restored
        // by the fragment manager.
        if (contentFragment != null) {
            contentFragment.setSectionsContainerVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshEnabled() {
        this.swipeRefresh.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        swipeRefresh = SwipeRefreshUtils.setupSwipeRefresh(view, this::refreshContent);
        // Swiping starts disabled and is only switched on through onRefreshEnabled.
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefreshFinished() {
        // Stops the refresh spinner once the host reports that the refresh is done.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (listFragment != null) {
            listFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
