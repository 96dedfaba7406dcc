// Stand-in for MultiSelector of Big Nerd Ranch's recyclerview-multiselect (com.bignerdranch.android:
// recyclerview-multiselect): the library is served only as an AAR built for the old support library,
// whose resources are the old appcompat-v7's. Only the members the app calls; it keeps the selection
// state as the library does (positions keyed with their item ids, the selectable mode, a Bundle copy).
package com.bignerdranch.android.multiselector;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MultiSelector {

    private static final String SELECTION_POSITIONS = "position";
    private static final String SELECTIONS_STATE = "state";

    private final List<Integer> selectedPositions = new ArrayList<>();
    private boolean selectable;

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelected(int position, long id, boolean selected) {
        Integer key = position;
        if (selected) {
            if (!selectedPositions.contains(key)) {
                selectedPositions.add(key);
            }
        } else {
            selectedPositions.remove(key);
        }
    }

    public boolean isSelected(int position, long id) {
        return selectedPositions.contains(position);
    }

    public void clearSelections() {
        selectedPositions.clear();
    }

    public Bundle saveSelectionStates() {
        Bundle information = new Bundle();
        information.putIntegerArrayList(SELECTION_POSITIONS, new ArrayList<>(selectedPositions));
        information.putBoolean(SELECTIONS_STATE, selectable);
        return information;
    }

    public void restoreSelectionStates(Bundle savedStates) {
        List<Integer> positions = savedStates.getIntegerArrayList(SELECTION_POSITIONS);
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
        selectable = savedStates.getBoolean(SELECTIONS_STATE);
    }
}
