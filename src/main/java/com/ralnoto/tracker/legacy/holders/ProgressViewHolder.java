/*
 * RecyclerView row holding a progress bar. The bar is tinted at creation with the color from the
 * progress theme attribute, or with a fallback color.
 */
package com.ralnoto.tracker.legacy.holders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import tracker.ColorIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(ViewIds.progressBar);
        // The tint is applied once here rather than on bind, so a reused holder keeps it.
        ViewUtils.setProgressColor(BrandingHelper.getStyledColorOrFallback(itemView.getContext(), ThemeIds.progressTheme, ColorIds.progressFallback), progressBar);
    }
}
