/*
 * Shows BodyTableItem rows in a RecyclerView and adds a multi-select delete mode. The fragment
 * owns the items list handed to the adapter; subclasses fill it through addItems, replaceItems and
 * removeItem, and report state through showLoading, showContent and onLoadError, while an adapter
 * observer keeps the empty view in step. The first press of Delete enters selection mode, hiding
 * the parent's tabs, stopping paging and fetching a server count; the second press passes the
 * selected rows to deleteSelected when that count allows, then leaves the mode. Selection state
 * survives recreation through a saved bundle.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.BodyTableItem;
import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.view.PagingModeViewPager;

import app.adapters.BodyTableAdapter;

import app.chat.MessageItemDecoration;

import observers.ResultObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import multiselector.MultiSelector;

import app.net.links.NetworkClients;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import schedulers.AndroidSchedulers;

public abstract class SelectableListFragment extends AdapterListFragment {
    private View emptyView;
    /**
     * Last load error; onResume shows the error message while this is non-null, and replaceItems
     * clears it.
     */
    private Throwable error;
    private MultiSelector multiSelector = new MultiSelector();
    private List<BodyTableItem> items = new ArrayList<>();
    /**
     * Server count from fetchCount; stays null until a response carries a count, and while null no
     * deletion happens.
     */
    private Integer count;
    /**
     * The pending count request, disposed before a new one starts and in onDestroy.
     */
    private Disposable countDisposable;
    /**
     * Insertions, removals and full changes alter the item count, so each refreshes the empty
     * view.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };
    /**
     * Bound in onViewCreated; the show methods use them only after that.
     */
    ProgressBar progressBar;
    TextView emptyText;
    /**
     * Set by showLoading and cleared by the other display methods; while true the empty view stays
     * hidden.
     */
    private boolean loading;

    /**
     * Counts selected rows whose getType equals the given type.
     */
    private int countItemsOfType(List<BodyTableItem> selectedItems, int type) {
        int count = 0;
        for (BodyTableItem item : selectedItems) {
            if (item.getType() == type) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is given this fragment's own items list, which addItems, removeItem and
        // replaceItems change before they notify it.
        BodyTableAdapter adapter = new BodyTableAdapter<>(getMultiSelector(), items);
        adapter.registerAdapterDataObserver(adapterObserver);
        getRecyclerView().addItemDecoration(new MessageItemDecoration(adapter));

        return adapter;
    }
    /**
     * Only one count request is alive at a time. A response with a null value or null count leaves
     * count unchanged, and an error is only logged, so a failed fetch keeps any earlier count.
     */
    private Disposable fetchCount() {
        if (countDisposable != null) {
            countDisposable.dispose();
        }
        return countDisposable = ApiService.getInstance().getCount()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<Count>() {
                    @Override
                    public void onNext(Count value) {
                        if (value != null && value.getCount() != null) {
                            count = value.getCount();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Appends to the list; when the fragment is not visible the refresh waits for onResume's
     * notifyDataSetChanged.
     */
    public void addItems(List<BodyTableItem> items) {
        this.items.addAll(items);
        if (isVisible()) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Receives the list built by getSelectedItems, in reverse list order.
     */
    protected abstract void deleteSelected(List<BodyTableItem> selected);

    public MultiSelector getMultiSelector() {
        return multiSelector;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentSelectableList;
    }

    /**
     * Selection positions are checked against indices of items, so they must match the list's
     * current order.
     */
    public List<BodyTableItem> getSelectedItems() {
        final List<BodyTableItem> selectedItems = new ArrayList<>();
        // Walks positions from size() - 1 down to 0 and returns the selected items in reverse
        // list order.
        for (int position = items.size() - 1; position >= 0; position--) {
            if (getMultiSelector().isSelected(position, 0L)) {
                selectedItems.add(items.get(position));
            }
        }
        return selectedItems;
    }

    /**
     * True when at least one row allows deletion; it decides whether Delete shows outside
     * selection mode.
     */
    private boolean hasDeletableItems() {
        if (items.isEmpty()) return false;
        boolean deletable = false;
        for (BodyTableItem item : items) {
            deletable |= item.isAllowsDelete();
        }
        return deletable;
    }


    /**
     * Stored even when not visible, so onResume can show the message later.
     */
    protected void onLoadError(Throwable error) {
        this.error = error;
        if (isVisible()) {
            showMessage(getString(StringIds.errorGeneric));
        }
        loading = false;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * updateEmptyView hides emptyText itself, so the result is the list with the empty view only
     * when the adapter holds no rows.
     */
    public void showContent() {
        loading = false;
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.VISIBLE);
            updateEmptyView();
            emptyText.setVisibility(View.GONE);
            updateEmptyView();
        }
    }

    /**
     * Counts as not empty when the recycler view or adapter is missing, so the empty view is
     * hidden then.
     */
    private void updateEmptyView() {
        if (emptyView != null) {
            if (loading) {
                emptyView.setVisibility(View.GONE);
            } else {
                boolean isEmpty = recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 0;
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides every other view and shows only the text; it expects the views from onViewCreated to
     * exist.
     */
    private void showMessage(String message) {
        loading = false;
        getRecyclerView().setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (!emptyText.isShown()) {
            emptyText.setVisibility(View.VISIBLE);
        }
        emptyText.setText(message);
    }

    /**
     * True when any selected row has a parent.
     */
    protected boolean hasAnyItemFlag(List<BodyTableItem> selectedItems) {
        for (BodyTableItem item : selectedItems) {
            if (item.hasParent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matching uses the list's contains, so it depends on how BodyTableItem defines equals.
     */
    protected boolean containsParent(BodyTableItem item, List<BodyTableItem> parentList) {
        return parentList.contains(item.getParent());
    }

    protected void setPagingState(boolean isPagingEnabled) {
        // Assumes this fragment sits two levels below a TabsFragment whose pager is a
        // PagingModeViewPager; any other nesting throws ClassCastException or
        // NullPointerException. Passing true hides the tabs and turns swiping off.
        final TabsFragment tabsFragment = ((TabsFragment) getParentFragment().getParentFragment());
        tabsFragment.getTabLayout().setVisibility(isPagingEnabled ? View.GONE : View.VISIBLE);
        ((PagingModeViewPager) tabsFragment.getViewPager()).setPagingEnabled(!isPagingEnabled);
    }


    /**
     * Removing a child also removes its parent row, so a child with parent P takes both rows out.
     */
    public void removeItem(BodyTableItem item) {
        if (item.hasParent()) {
            items.remove(item.getParent());
        }
        items.remove(item);
        if (isVisible()) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Clearing the error stops onResume from showing the stale error message.
     */
    public void replaceItems(List<BodyTableItem> items) {
        this.items.clear();
        this.error = null;
        addItems(items);
    }


    /**
     * The flag is set even when not visible, and onViewCreated replays it once views exist.
     */
    public void showLoading() {
        loading = true;
        if (isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Restores selections before the base class runs. When selection mode was active it repeats
     * the steps of entering it (refresh, paging off, count fetch, menu rebuild) without calling
     * setSelectable again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (multiSelector != null) {
            if (savedInstanceState != null) {
                Bundle savedSelections = savedInstanceState.getBundle("bundle_key_multiselector");
                multiSelector.restoreState(savedSelections);
            }
            if (multiSelector.isSelectable()) {
                getRecyclerView().getAdapter().notifyDataSetChanged();
                setPagingState(true);
                fetchCount();
                getActivity().invalidateOptionsMenu();
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mirrors whether the parent fragment has an options menu.
        if (getParentFragment() != null) {
            setHasOptionsMenu(getParentFragment().hasOptionsMenu());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Detaches the observer and cancels any pending count request.
     */
    @Override
    public void onDestroy() {
        recyclerView.getAdapter().unregisterAdapterDataObserver(adapterObserver);
        if (countDisposable != null) {
            countDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.menuDelete) {
            // First press: enters selection mode and fetches the count that the second press
            // needs.
            if (!multiSelector.isSelectable()) {
                getRecyclerView().getAdapter().notifyDataSetChanged();
                setPagingState(true);
                fetchCount();
                multiSelector.setSelectable(true);
                getActivity().invalidateOptionsMenu();
                return true;
            }
            List<BodyTableItem> selections = getSelectedItems();
            if (!selections.isEmpty()) {
                // With no count yet, nothing is deleted, but the code below still leaves selection
                // mode.
                if (count != null) {
                    // Example: count 3 with two selected rows of type 6 leaves 1, so deletion
                    // runs; count 2 with the same rows leaves 0, so only a dialog that dismisses
                    // itself appears.
                    if (count - countItemsOfType(selections, 6) < 1) {
                        DialogHelper.getInstance().showMessageWithAction(getActivity(), "", getString(StringIds.confirmDelete), (dialog, which) -> dismissDialog(dialog, which));
                    } else {
                        deleteSelected(selections);
                        multiSelector.clearSelections();
                    }
                }
            }
            // Every second press ends here; selections are cleared only after a deletion.
            setPagingState(false);
            multiSelector.setSelectable(false);
            recyclerView.getAdapter().notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
            return true;
        }
        return false;
    }

    /**
     * Edit is always hidden. In selection mode only Delete shows, as an action if there is room
     * (flag 1); otherwise the other actions show and Delete goes to the overflow (flag 0), only
     * when some row is deletable.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.menuEdit).setVisible(false);
        menu.findItem(ViewIds.menuAdd).setVisible(!multiSelector.isSelectable());
        menu.findItem(ViewIds.menuSettings).setVisible(!multiSelector.isSelectable());
        menu.findItem(ViewIds.menuExport).setVisible(!multiSelector.isSelectable());
        menu.findItem(ViewIds.menuImport).setVisible(!multiSelector.isSelectable());
        if (!multiSelector.isSelectable()) {
            menu.findItem(ViewIds.menuDelete).setVisible(hasDeletableItems());
            menu.findItem(ViewIds.menuDelete).setShowAsActionFlags(0);
        } else {
            menu.findItem(ViewIds.menuDelete).setVisible(true);
            menu.findItem(ViewIds.menuDelete).setShowAsActionFlags(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored error wins over the list until replaceItems clears it.
        if (error != null) {
            showMessage(getString(StringIds.errorGeneric));
        } else {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onActivityCreated reads back.
        Bundle selectionsBundle = multiSelector.saveState();
        outState.putBundle("bundle_key_multiselector", selectionsBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        emptyText = (TextView) view.findViewById(ViewIds.emptyText);
        emptyView = view.findViewById(ViewIds.emptyView);
        // Replays the loading or content state that may have been set before the view existed.
        if (loading) {
            showLoading();
        } else {
            showContent();
        }
    }
}
