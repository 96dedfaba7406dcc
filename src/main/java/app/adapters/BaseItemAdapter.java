package app.adapters;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a list of items with an optional loading row after them. Written from its
 * subclasses (the feed, notifications, followers, media and achievement lists): the loading row
 * has the view type Integer.MIN_VALUE, which the subclasses check in getItemViewType and
 * onCreateViewHolder; items have the view type -1 unless a subclass says otherwise.
 */
public abstract class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();

    /**
     * Whether the loading row may be shown; a list that never pages clears it.
     */
    protected boolean progressEnabled = true;

    protected boolean loading;

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    private boolean isLoadingRowShown() {
        return progressEnabled && loading;
    }

    @Override
    public int getItemCount() {
        return items.size() + (isLoadingRowShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row is the last row, also when a subclass adds header rows before the items;
        // items get type -1, apart from the type 0 some subclasses give their header (EntryListAdapter)
        // and the one the invite list binds its profile rows under.
        return isLoadingRowShown() && position == getItemCount() - 1 ? Integer.MIN_VALUE : -1;
    }

    public void showLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Shows the loading row at the end of the list.
     */
    public void showFooter() {
        showLoading();
    }

    /**
     * The items arrived: the loading row goes.
     */
    public void updateFooter() {
        hideLoading();
    }

    /**
     * Adds the items after the current ones, as each page of a paged list (LifestyleFragment,
     * ChallengePhotoPostsFragment) does; a list that reloads clears itself first.
     */
    public void setItems(@Nullable Collection<T> newItems) {
        addItems(newItems);
    }

    /**
     * Replaces the items.
     */
    public void replaceItems(@Nullable Collection<T> newItems) {
        items.clear();
        onItemsCleared();
        addItems(newItems);
    }

    /**
     * Appends the items after the current ones; null adds nothing.
     */
    public void addItems(@Nullable Collection<T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
            onItemsLoaded(newItems);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        onItemsCleared();
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
    }

    /**
     * Back to the empty state: no items and no loading row.
     */
    public void reset() {
        loading = false;
        clearItems();
    }

    /**
     * Called with each batch of items added.
     */
    public void onItemsLoaded(Collection<T> newItems) {
    }

    /**
     * Called when the items were removed.
     */
    public void onItemsCleared() {
    }
}
