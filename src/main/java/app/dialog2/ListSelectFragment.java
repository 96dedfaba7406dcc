/*
 * Single-choice list dialog like ItemListFragment, but with a starting selection and no dismissal
 * on outside touch. newInstance stores the items and the checked position. setupContent builds an
 * ItemAdapter from the "items" list and "selectedPosition" in the bundle it gets.
 * buildResultIntent returns the adapter's selected item under "selectedItem".
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;

import java.util.ArrayList;

import app.adapters.ItemAdapter;
import app.resources.ViewIds;
import app.resources.LayoutIds;

/**
 * Dialog for choosing an item, showing a list of static items
 */
public class ListSelectFragment extends BaseDialog {
    private ItemAdapter adapter;

    public static BaseDialog newInstance(String title, ArrayList<String> items, int checkedItemPos) {
        ListSelectFragment frag = BaseDialog.createWithTitle(ListSelectFragment.class, title, LayoutIds.itemListDialog);
        frag.getArguments().putStringArrayList("items", items);
        frag.getArguments().putInt("selectedPosition", checkedItemPos);
        frag.setCancelOnOutsideTouch(false);
        return frag;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent data = new Intent();
        data.putExtra("selectedItem", adapter.getSelectedItem());
        return data;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {
        adapter = new ItemAdapter(savedInstanceState.getStringArrayList("items"));
        // getInt returns 0 for an absent key, so position 0 is passed on in that case.
        adapter.setSelectedPosition(savedInstanceState.getInt("selectedPosition"));

        FenveriaRecyclerView recyclerView = (FenveriaRecyclerView) view.findViewById(ViewIds.itemList);
        recyclerView.setAdapter(adapter);
    }
}
