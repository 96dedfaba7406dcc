/*
 * Shows a four-step progress indicator as four circle images inflated from a layout. setProgress
 * marks each circle as done, current or pending according to its index. The circles are kept in a
 * list in layout order, so list index equals step number.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

import java.util.ArrayList;
import java.util.List;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ThemeIds;
import app.resources.ViewIds;

public class BlueCirclesView extends LinearLayout {

    /**
     * The insertion order in initViews defines step order, from index 0 to index 3.
     */
    private List<View> circles = new ArrayList<>();

    public BlueCirclesView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(LayoutIds.view_blue_circles, this);

        circles.add(findViewById(ViewIds.circle_one));
        circles.add(findViewById(ViewIds.circle_two));
        circles.add(findViewById(ViewIds.circle_three));
        circles.add(findViewById(ViewIds.circle_four));
    }

    public void setProgress(int progress) {
        // A single drawable instance is created here and set as the background of all four
        // circles.
        Drawable drawable = DrawableCompat.wrap(
                ContextCompat.getDrawable(MainApplication.getInstance(), DrawableIds.circle_background));

        for (int i = 0; i < circles.size(); i++) {
            // The cast requires every circle id in the layout to be an ImageView.
            ImageView imageView = (ImageView) circles.get(i);

            DrawableCompat.setTint(drawable.mutate(),
                    BrandingHelper.getStyledColorOrFallback(imageView.getContext(),
                            ThemeIds.circleTintColor, android.R.attr.background));

            imageView.setBackground(drawable);

            // circles before the current one are done, the current one keeps its image
            if (i < progress) {
                imageView.setImageResource(DrawableIds.ic_circle_done);
            } else if (i > progress) {
                imageView.setImageResource(DrawableIds.ic_circle_pending);
            }
        }
    }
}
