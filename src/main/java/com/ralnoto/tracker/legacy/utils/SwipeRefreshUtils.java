/*
 * Finds the SwipeRefreshLayout with the swiperefresh id to wire its listener and brand colours, or
 * to toggle it from any view in the same hierarchy.
 */
package com.ralnoto.tracker.legacy.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

public class SwipeRefreshUtils {

    @Nullable
    public static SwipeRefreshLayout setupSwipeRefresh(View view,
                                                       SwipeRefreshLayout.OnRefreshListener listener) {
        // Returns null and only logs when the view has no such child. The colour scheme cycles
        // through footer, toolbar, toolbar-dark and toolbar colours.
        SwipeRefreshLayout swipeRefreshLayout =  view.findViewById(ViewIds.swiperefresh);
        if(swipeRefreshLayout!=null) {
            swipeRefreshLayout.setOnRefreshListener(listener);
            swipeRefreshLayout.setColorSchemeResources(BrandingHelper.getFooterColorRes(view.getContext()),
                    BrandingHelper.getToolbarColorRes(view.getContext()),
                    BrandingHelper.getToolbarDarkColorRes(view.getContext()),
                    BrandingHelper.getToolbarColorRes(view.getContext()));
        } else {
            AppLog.logInfo("R.id.swiperefresh is absent in " +String.valueOf(view.getId()));
        }

        return swipeRefreshLayout;
    }

    public static void setSwipeRefreshEnabled(@NonNull View view, boolean isEnabled) {
        // The search starts from the root view, so any view in the hierarchy can be passed; a view
        // with no parent is its own root.
        View rootView = view.getRootView();
        if (rootView != null) {
            rootView = rootView.findViewById(ViewIds.swiperefresh);
            // A match that is not a SwipeRefreshLayout is left unchanged.
            if (rootView instanceof SwipeRefreshLayout) {
                rootView.setEnabled(isEnabled);
            }
        }
    }
}
