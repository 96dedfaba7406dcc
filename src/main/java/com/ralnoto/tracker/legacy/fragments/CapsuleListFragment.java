/*
 * Shows a fixed list of navigation section items, where each row is inflated by the item itself
 * and filled with a text label and a progress bar. newInstance stores the items in the argument
 * bundle. onCreateView reads them back and wraps them in the adapter. Row clicks are passed to
 * each item's own click listener, and onResume sizes the list view to fit its rows. refresh and
 * clicks depend on the adapter that onCreateView creates, so they must not run before it.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.STTextProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapsuleListFragment extends ListFragment {

    /**
     * Stays null until onCreateView finds arguments, yet refresh and onListItemClick dereference
     * it without a check.
     */
    private CapsuleListAdapter adapter;

    public static CapsuleListFragment newInstance(NavigationSectionDataItem[] items) {
        ArrayList<NavigationSectionDataItem> list = new ArrayList<>();
        // Copies into an ArrayList because putParcelableArrayList needs one, and its element type
        // must be Parcelable.
        list.addAll(Arrays.asList(items));

        CapsuleListFragment fragment = new CapsuleListFragment();

        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreateView.
        bundle.putParcelableArrayList("LIST_KEY", list);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragmentCapsuleList, null);
        // With no arguments the adapter stays null and the list is left empty, but a later refresh
        // or click would throw NullPointerException.
        if(getArguments() != null) {
            ArrayList<NavigationSectionDataItem> navigationSectionDataItems = getArguments().getParcelableArrayList("LIST_KEY");

            adapter = new CapsuleListAdapter(getActivity(), LayoutIds.itemCapsuleList, navigationSectionDataItems);
        }

        setListAdapter(adapter);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position is the row index in the adapter, so it maps straight to the stored item.
        NavigationSectionDataItem dataItem = adapter.getItem(position);

        if(dataItem != null) {
            View.OnClickListener listener = dataItem.getClickListener();
            if(listener != null) {
                listener.onClick(v);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeated on every resume so the list height is recomputed from the rows each time the
        // fragment returns.
        ViewUtils.setListViewHeightToContent(getListView());
    }

    /**
     * Lets each data item supply its own row layout instead of the layout resource passed to the
     * constructor.
     */
    private static class CapsuleListAdapter extends ArrayAdapter<NavigationSectionDataItem> {

        private Context context;

        CapsuleListAdapter(Context context, int resource, @NonNull List<NavigationSectionDataItem> navigationSectionDataItems) {
            super(context, resource, navigationSectionDataItems);
            this.context = context;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            final NavigationSectionDataItem currentItem = getItem(position);
            // convertView is never reused, so every call inflates a fresh row through the item.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(currentItem != null) {
                View view = currentItem.inflateView(inflater, parent);
                TextView textview = view.findViewById(ViewIds.capsuleItemText);
                STTextProgressBar textProgressBar = view.findViewById(ViewIds.capsuleItemProgress);
                View divider = view.findViewById(ViewIds.capsuleItemDivider);
                textview.setText(currentItem.getTextRes());
                // The row id is set to the label's string resource id, so rows can be found by
                // their label.
                view.setId(currentItem.getTextRes());
                textProgressBar.setMax(currentItem.getMax());
                textProgressBar.setProgress(currentItem.getProgress());
                currentItem.applyStyle();
                // A false isTextVisible hides the whole progress bar, not only its text, and GONE
                // also frees its space.
                textProgressBar.setVisibility((currentItem.isTextVisible()) ? View.VISIBLE : View.GONE );
                // The divider is hidden on every row.
                divider.setVisibility(View.GONE);

                return view;
            }

            AppLog.logInfo("CapsuleListAdapter: currentItem does not exist");
            // Returns an empty placeholder view for a missing item, so getView never returns null.
            return new View(parent.getContext());
        }
    }
}
