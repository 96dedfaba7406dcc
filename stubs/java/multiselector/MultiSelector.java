// Stand-in for the multi-select helper of Big Nerd Ranch's recyclerview-multiselect
// (com.bignerdranch.android.multiselector.MultiSelector; not served): the selectable mode and the
// selected rows by (position, id), kept across recreation through a Bundle. Only the members the
// code calls (SelectableListFragment, BodyTableAdapter).
package multiselector;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MultiSelector {

    private static final String SELECTIONS_STATE = "state_selected_positions";
    private static final String SELECTABLE_STATE = "state_selectable";

    private final Set<Integer> selectedPositions = new HashSet<>();
    private boolean selectable;

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Turning selection mode off keeps the selected rows until clearSelections.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelected(int position, long id) {
        return selectedPositions.contains(position);
    }

    public void setSelected(int position, long id, boolean selected) {
        if (selected) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
    }

    public void clearSelections() {
        selectedPositions.clear();
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putIntegerArrayList(SELECTIONS_STATE, new ArrayList<>(selectedPositions));
        state.putBoolean(SELECTABLE_STATE, selectable);
        return state;
    }

    public void restoreState(Bundle savedStates) {
        if (savedStates == null) {
            return;
        }
        selectedPositions.clear();
        ArrayList<Integer> positions = savedStates.getIntegerArrayList(SELECTIONS_STATE);
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
        selectable = savedStates.getBoolean(SELECTABLE_STATE);
    }
}
