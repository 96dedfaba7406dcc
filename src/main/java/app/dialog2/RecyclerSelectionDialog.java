/*
 * Shows a list of strings in a recycler view and returns the id paired with the item the adapter
 * reports as selected. newInstance stores the item labels and their ids as parallel lists in the
 * arguments and turns off cancel on outside touch. setupContent builds the ItemAdapter from these
 * lists, and buildResultIntent puts the adapter's selection under SELECTED_ITEM_ID.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;

import java.util.ArrayList;

import app.adapters.ItemAdapter;
import app.resources.ViewIds;

public class RecyclerSelectionDialog extends BaseDialog {


    /**
     * Created in setupContent. getSelectedItemId and buildResultIntent both read it, so they work
     * only after the dialog's content has been built.
     */
    private ItemAdapter adapter;

    public static RecyclerSelectionDialog newInstance(String title,
                                                      int contentViewId,
                                                      ArrayList<String> itemStrings,
                                                      @NonNull ArrayList<Integer> types) {
        RecyclerSelectionDialog dialog = createWithTitle(RecyclerSelectionDialog.class, title, contentViewId);
        dialog.getArguments().putStringArrayList("ITEMS", itemStrings);
        dialog.getArguments().putIntegerArrayList("ITEMS_IDS", types);
        dialog.setCancelOnOutsideTouch(false);
        return dialog;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_ITEM_ID", Integer.valueOf(getSelectedItemId()));

        return intent;
    }

    @Override
    protected void setupContent(View contentView, Bundle arguments) {
        adapter = new ItemAdapter(
                arguments.getStringArrayList("ITEMS")
        );
        adapter.setItemIds(arguments.getIntegerArrayList("ITEMS_IDS"));
        FenveriaRecyclerView itemsGrid = (FenveriaRecyclerView) contentView.findViewById(ViewIds.itemsRecycler);
        itemsGrid.setAdapter(adapter);

    }

    public int getSelectedItemId() {
        return adapter.getSelectedId();
    }

}
