/*
 * Value holding a list of StateKey entries with a count and an ordered flag, compared by the items
 * and the flag.
 */
package app.state;

import java.util.ArrayList;
import java.util.List;

final class ItemListState {

    private final List<StateKey> items;
    private final int count;
    private final boolean ordered;

    ItemListState(List<StateKey> items, int count, boolean ordered) {
        // Copies the list so later changes to the caller's list leave this state alone; getItems
        // hands out this internal copy itself.
        this.items = new ArrayList<>(items);
        this.count = count;
        this.ordered = ordered;
    }

    List<StateKey> getItems() {
        return items;
    }

    int getCount() {
        return count;
    }

    boolean matchesItems(List<StateKey> key) {
        return items.equals(key);
    }

    /**
     * count is left out of equality and hashing, so two states that differ only in count are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemListState))
            return false;

        ItemListState that = (ItemListState) o;
        return this.items.equals(that.getItems()) && ordered == that.ordered;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(ordered).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }

}
