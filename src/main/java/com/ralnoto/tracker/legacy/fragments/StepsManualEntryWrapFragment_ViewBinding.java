/*
 * Connects the fields and click handlers of StepsManualEntryWrapFragment to views found by id. The
 * date field is bound both as a field and as the trigger for onOpenDateDialog. The cancel and save
 * buttons are bound only to their methods. view2, view3 and view4 keep the clicked views so unbind
 * can remove their listeners. unbind may run only once: a second call throws
 * IllegalStateException.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class StepsManualEntryWrapFragment_ViewBinding implements Unbinder
{
    private StepsManualEntryWrapFragment target;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public StepsManualEntryWrapFragment_ViewBinding(final StepsManualEntryWrapFragment target,
                                                    View source)
    {
        this.target = target;

        View view;
        // Both the date field and its click handler use this one lookup. The description covers
        // both uses for the error raised when the view is missing.
        view = Utils.findRequiredView(source, ViewIds.date_edit_text, "field 'dateEditText' and method 'onOpenDateDialog'");
        target.dateEditText = Utils.castView(view, ViewIds.date_edit_text, "field 'dateEditText'", EditText.class);
        view2 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap does not open two pickers or save twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onOpenDateDialog(clicked);
            }
        });
        target.stepsEditText = Utils.findRequiredViewAsType(source, ViewIds.steps_edit_text, "field 'stepsEditText'", EditText.class);
        view = Utils.findRequiredView(source, ViewIds.cancel_button, "method 'onCancel'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onCancel(clicked);
            }
        });
        view = Utils.findRequiredView(source, ViewIds.save_button, "method 'onSave'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onSave(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        StepsManualEntryWrapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any repeat call hits the check above.
        this.target = null;

        target.dateEditText = null;
        target.stepsEditText = null;

        // The listeners are detached before the references are dropped, so the views no longer
        // call back into the fragment.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }
}
