/*
 * Shows one indicator per registration page in a horizontal RecyclerView, with a
 * StepIndicatorAdapter holding which pages are active. The layout is inflated and bound in the
 * constructor, unbound when detached and re-bound when attached again. setPageCount swaps in a new
 * adapter, while the saved state wraps the superclass state together with the adapter's own.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class RegistrationPageIndexView extends FrameLayout {
    /**
     * Count used until setPageCount is called.
     */
    private static int defaultPageCount = 4;
    private StepIndicatorAdapter adapter;
    private Unbinder unbinder;

    @BindView(ViewIds.page_index_recycler_view)
    RecyclerView pageIndexRecyclerView;

    public RegistrationPageIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegistrationPageIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated layout is added to this view, so binding finds the
        // recycler view inside it.
        View root = inflater.inflate(getLayoutResId(), this, true);

        unbinder = ButterKnife.bind(this, root);

        adapter = new StepIndicatorAdapter(defaultPageCount);

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false);

        pageIndexRecyclerView.setLayoutManager(mLayoutManager);
        pageIndexRecyclerView.setItemAnimator(new DefaultItemAnimator());
        pageIndexRecyclerView.setAdapter(adapter);
    }

    public void setPageCount(int pageCount) {
        // A fresh adapter is created, so any active-page flags set earlier are not carried over;
        // call setPageActive after this. It uses the bound recycler view, so it needs the view to
        // be bound.
        adapter = new StepIndicatorAdapter(pageCount);
        pageIndexRecyclerView.setAdapter(adapter);
    }

    public void setPageActive(int position, boolean isActive) {
        adapter.setPosition(position, isActive);
    }

    /**
     * Override this to change layout resource for this {@link FrameLayout}
     *
     * @return layout resource id, must contain {@link RecyclerView}
     */
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.view_registration_page_index;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unbinding clears pageIndexRecyclerView; the null unbinder tells onAttachedToWindow to
        // bind again.
        SafeValues.applyTo(unbinder,Unbinder::unbind);
        unbinder = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (unbinder == null) {
            // Re-binding looks the recycler view up again; the view keeps the layout manager and
            // adapter set in bindViews.
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle made by onSaveInstanceState is unpacked: the adapter restores its entries
        // and the superclass state is taken back from SAVED_STATE_KEY; anything else is passed on
        // unchanged.
        if (state != null && state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            adapter.restoreState(bundle);
            state = bundle.getParcelable("SAVED_STATE_KEY");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under the same key that onRestoreInstanceState reads
        // back.
        bundle.putParcelable("SAVED_STATE_KEY", super.onSaveInstanceState());
        return adapter.saveState(bundle);
    }
}
