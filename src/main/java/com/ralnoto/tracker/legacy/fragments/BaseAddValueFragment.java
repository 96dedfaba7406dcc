/*
 * Base for screens that collect measurement values: subclasses supply the items, the enable rule
 * and the save check, while this class builds the adapter, the save menu and the exit path.
 * Measure types travel in the arguments bundle as constant names and come back in the same order
 * through getValueTypes. Every item reports edits through one shared listener that re-evaluates
 * the save action. While the menu is shown the tab bar two levels up is hidden and its paging is
 * off, and save or up navigation restores them. The submitting flag blocks repeat saves until the
 * view is created again.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HolderAdapter;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.holders.MeasureItem;
import com.ralnoto.tracker.legacy.holders.MeasureType;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.PagingModeViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAddValueFragment extends AdapterListFragment {

    /**
     * Null until onCreateOptionsMenu runs, which is why the item listener checks it before
     * toggling the save action.
     */
    private MenuItem menuItem;
    private HolderAdapter adapter;
    private boolean submitting;

    /**
     * Shared by every item built in createAdapter, so any edit re-runs isAddEnabled and enables or
     * disables save.
     */
    private MeasureItem.MeasureListener itemListener = new MeasureItem.MeasureListener() {
        @Override
        public void onItemChanged(@NonNull MeasureItem item) {
            if (menuItem != null) {
                menuItem.setEnabled(isAddEnabled());
            }
        }
    };

    /**
     * Stores the standalone flag and the type names; for example a list of two types becomes two
     * name strings in the same order, which getValueTypes turns back into constants.
     */
    protected static <T extends BaseAddValueFragment> T withArguments(
            @NonNull T fragment, boolean noParentFragment, @NonNull List<MeasureType> valueTypes) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("NO_PARENT_FRAGMENT_FLAG", noParentFragment);

        ArrayList<String> list = new ArrayList<>();

        for (MeasureType measureType : valueTypes) {
            list.add(measureType.name());
        }

        bundle.putStringArrayList("ADD_VALUE_TYPE_NAMES_KEY", list);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reaches the fragment two levels up; only when that is a TabsFragment are its tab strip and
     * paging switched, and its pager must be a PagingModeViewPager for the cast to hold.
     */
    private void setParentTabsVisible(boolean visible) {
        if (getParentFragment() != null) {
            Fragment fragment = getParentFragment().getParentFragment();

            if (fragment instanceof TabsFragment) {
                TabsFragment tabsFragment = (TabsFragment) fragment;
                tabsFragment.getTabLayout().setVisibility(visible ? View.VISIBLE : View.GONE);
                ((PagingModeViewPager) tabsFragment.getViewPager()).setPagingEnabled(visible);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // Picks the standalone layout only when the flag was stored as true; missing arguments
        // give the embedded layout.
        return getArguments() != null && getArguments().getBoolean("NO_PARENT_FRAGMENT_FLAG")
                ? LayoutIds.addValueStandalone : LayoutIds.addValue;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Each item gets the shared listener so its edits reach the save action; the adapter keeps
        // the order returned by createItems.
        MeasureItem[] measureItems = createItems().toArray(new MeasureItem[0]);

        for (MeasureItem measureItem : measureItems) {
            measureItem.setListener(itemListener);
        }

        adapter = new HolderAdapter(measureItems);
        return adapter;
    }

    public HolderAdapter getAdapter() {
        return adapter;
    }

    @NonNull
    List<MeasureType> getValueTypes() {
        List<MeasureType> list = new ArrayList<>();

        // Without arguments or without the names list, an empty list is returned.
        if (getArguments() != null && getArguments().getStringArrayList("ADD_VALUE_TYPE_NAMES_KEY") != null)
            for (String s : getArguments().getStringArrayList("ADD_VALUE_TYPE_NAMES_KEY"))
                list.add(MeasureType.valueOf(s));

        return list;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Hides the parent tabs while this form shows; save and up navigation show them again.
        setParentTabsVisible(false);
        menuInflater.inflate(MenuIds.addValue, menu);
        // Keeps the save item so the listener can toggle it later; the secondary and tertiary
        // actions of the shared menu stay hidden here.
        menuItem = menu.findItem(ViewIds.actionSave);
        menu.findItem(ViewIds.actionSecondary).setVisible(false);
        menu.findItem(ViewIds.actionTertiary).setVisible(false);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == ViewIds.actionSave) {
            // A save already in progress consumes the click without doing anything.
            if (submitting)
                return true;

            Activity activity = getActivity();

            if (activity != null) {
                // Closes the soft keyboard from whichever view has focus before the values are
                // checked.
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    ViewUtils.hideSoftInput(currentFocus);
                }
            }

            // On success the form leaves either by popping the parent's child back stack or, when
            // standalone, by finishing the activity with RESULT_OK; returning false when canSave
            // fails leaves the screen open.
            if (canSave()) {
                submitting = true;
                if (getParentFragment() != null) {
                    setParentTabsVisible(true);
                    getParentFragment().getChildFragmentManager().popBackStackImmediate();
                } else if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

                return true;
            }

            return false;

        } else if (id == android.R.id.home) {
            // Up navigation pops the parent's child back stack when embedded; standalone use
            // finishes the activity.
            if (getParentFragment() != null) {
                getParentFragment().getChildFragmentManager().popBackStackImmediate();
                setParentTabsVisible(true);
            } else if (getActivity() != null) {
                getActivity().finish();
            }
            return true;

        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A recreated view clears the flag so the form can be saved again.
        submitting = false;
    }

    /**
     * Called once per createAdapter; the returned order becomes the adapter order.
     */
    @NonNull
    protected abstract List<MeasureItem> createItems();

    /**
     * Decides whether save is enabled; evaluated again on every item change.
     */
    protected abstract boolean isAddEnabled();

    /**
     * Checked when save is tapped; true lets the form close.
     */
    protected abstract boolean canSave();
}
