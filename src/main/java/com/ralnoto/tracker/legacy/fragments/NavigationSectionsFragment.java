/*
 * Shows a set of navigation sections, each a NavigationSectionDataItem that inflates its own view
 * and supplies a title, progress values, a visibility flag and a click listener. newInstance
 * switches each item to its custom layout and stores the items. onCreateView inflates every
 * non-null item into the root LinearLayout and binds it, and refreshSections rebinds the stored
 * items after their values change.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.view.STTextProgressBar;

import java.util.ArrayList;
import java.util.Arrays;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class NavigationSectionsFragment extends Fragment {

    ArrayList<NavigationSectionDataItem> sections;

    public static NavigationSectionsFragment newInstance(NavigationSectionDataItem[] items) {
        NavigationSectionsFragment fragment = new NavigationSectionsFragment();
        // Each item is switched to its custom layout before any view is inflated from it.
        for(NavigationSectionDataItem item : items) {
            item.useCustomLayout();
        }
        fragment.setItems(items);
        return fragment;
    }

    private void setItems(NavigationSectionDataItem[] items) {
        sections = new  ArrayList<>();
        sections.addAll(Arrays.asList(items));
    }

    private void bindSection(@NonNull NavigationSectionDataItem section) {
        View sectionView = section.getItemView();
        if(sectionView != null) {
            View.OnClickListener clickListener = section.getClickListener();
            if(clickListener != null) {
                sectionView.setOnClickListener(clickListener);
            }
            // The view id becomes the title string resource, which MeDashboardFragment.onClick
            // compares against StringIds.
            sectionView.setId(section.getTextRes());
            TextView sectionTextView = sectionView.findViewById(ViewIds.section_title);
            STTextProgressBar sectionProgress = sectionView.findViewById(ViewIds.section_progress);
            sectionTextView.setText(section.getTextRes());
            sectionProgress.setMax(section.getMax());
            sectionProgress.setProgress(section.getProgress());
            // GONE removes the progress bar from layout entirely rather than leaving blank space.
            sectionProgress.setVisibility(section.isTextVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rebinds every non-null stored item; bindSection skips items whose view has not been inflated
     * yet.
     */
    public void refreshSections() {
        for(NavigationSectionDataItem item : sections) {
            if(item != null) {
                bindSection(item);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_navigation_sections, null);
        if(sections != null) {
            LinearLayout linearLayout = (LinearLayout) rootView;
            for(NavigationSectionDataItem item : sections) {
                if(item != null) {
                    View itemView = item.inflateView(inflater, linearLayout);
                    bindSection(item);
                    // Every section gets layout weight 1, so the sections share the remaining
                    // space equally.
                    linearLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                else {
                    // A null item is logged and skipped, so the remaining sections still show.
                    AppLog.logInfo("NullPointer exception: navigationSectionDataItem is null!");
                }
            }
        }

        return rootView;
    }
}
