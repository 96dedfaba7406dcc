/*
 * Shows a list of strings in a recycler view and returns the one the user picked. newInstance
 * stores the items in the arguments under "items". setupContent builds an ItemAdapter from the
 * "items" list in the bundle it receives. buildResultIntent returns that adapter's selected item
 * as "selectedItem".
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
 * This dialog shows a list of items (in this case strings), which the user is expected to pick one
 * of as a result.
 */
public class ItemListFragment extends BaseDialog {
    private ItemAdapter adapter;

    public static BaseDialog newInstance(String title, ArrayList<String> items) {
        ItemListFragment frag = BaseDialog.createWithTitle(ItemListFragment.class, title, LayoutIds.itemListDialog);
        frag.getArguments().putStringArrayList("items", items);
        return frag;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent data = new Intent();
        // Reads the adapter created in setupContent, so it relies on setupContent having run
        // first.
        data.putExtra("selectedItem", adapter.getSelectedItem());
        return data;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {
        adapter = new ItemAdapter(savedInstanceState.getStringArrayList("items"));
        FenveriaRecyclerView recyclerView = (FenveriaRecyclerView) view.findViewById(ViewIds.itemList);
        recyclerView.setAdapter(adapter);
    }
}
