/*
 * View for one coach objective row. Its title and status TextViews are bound by ButterKnife
 * through the matching view-binding class, and the bindings are released when the view leaves the
 * window.
 */
package com.ralnoto.tracker.legacy.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class CoachObjectiveItem extends RelativeLayout {

    @BindView(ViewIds.nc)
    TextView mObjectiveTitle;
    @BindView(ViewIds.mc)
    TextView mObjectiveStatus;
    private Unbinder unbinder;

    protected CoachObjectiveItem() {
        super(null);
    }

    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.X;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bindings are cleared on detach so the view fields drop their references.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }
}
