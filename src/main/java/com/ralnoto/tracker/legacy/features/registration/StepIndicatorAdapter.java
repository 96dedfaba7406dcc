/*
 * Shows a row of numbered registration step markers in a RecyclerView, each marked COMING, CURRENT
 * or PASSED. The adapter owns the state array and currentPosition. setPosition rewrites the states
 * around a chosen index and refreshes every row, while saveState and restoreState round-trip both
 * through a Bundle using the enum names. StepViewHolder turns one state into enabled, selected,
 * text and background settings on the label and the check view.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class StepIndicatorAdapter extends RecyclerView.Adapter<StepIndicatorAdapter.StepViewHolder> {
    /**
     * Index of the active step; it is 0 after construction.
     */
    private int currentPosition;
    private StepState[] states;

    /**
     * steps must be at least 1, because index 0 is always written. For example, 3 gives CURRENT,
     * COMING, COMING.
     */
    StepIndicatorAdapter(int steps) {
        super();
        this.states = new StepState[steps];
        this.states[this.currentPosition] = StepState.CURRENT;
        for(int i = 1; i < this.states.length; i++) {
            this.states[i] = StepState.COMING;
        }
    }

    @Override
    public int getItemCount() {
        return states.length;
    }

    @Override
    public void onBindViewHolder(StepViewHolder holder, int position) {
        StepState state = states[position];
        int len = states.length;
        // The last position is flagged so that its check view is hidden and, once passed, it shows
        // the check mark.
        holder.bind(state, position == len - 1, position);
    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_registration_step_indicator,
                parent, false);
        return new StepViewHolder(view);
    }

    /**
     * bundle must be non-null. A missing position key reads as 0, and a missing array keeps the
     * current states, whose length may differ from a restored array.
     */
    public void restoreState(Bundle bundle) {
        currentPosition = bundle.getInt("CURRENT_ACTIVE_ITEM_POSITION_BUNDLE_KEY");
        String[] arrayOfString = bundle.getStringArray("ITEMS_ARRAY_BUNDLE_KEY");
        if (arrayOfString != null) {
            this.states = StepState.parseStates(arrayOfString);
        }

        this.notifyDataSetChanged();
    }

    public Bundle saveState(Bundle bundle) {
        bundle.putInt("CURRENT_ACTIVE_ITEM_POSITION_BUNDLE_KEY", this.currentPosition);
        bundle.putStringArray("ITEMS_ARRAY_BUNDLE_KEY", StepState.toNames(this.states));
        return bundle;
    }

    /**
     * Marks every step before index PASSED and every step after it COMING; index itself becomes
     * PASSED when completed and CURRENT otherwise. With 4 steps, setPosition(2, false) gives
     * PASSED, PASSED, CURRENT, COMING. index must lie within the array.
     */
    public void setPosition(int index, boolean completed) {

        this.currentPosition = index;
        for (int i = 0; i < this.currentPosition; i++) {
            this.states[i] = StepState.PASSED;
        }
        if (this.currentPosition + 1 < this.states.length) {
            for (int i = index + 1; i < this.states.length; i++) {
                this.states[i] = StepState.COMING;
            }
        }
        if (completed) {
            this.states[index] = StepState.PASSED;
        } else {
            this.states[index] = StepState.CURRENT;
        }
        this.notifyDataSetChanged();
    }

    enum StepState {
        COMING,
        CURRENT,
        PASSED;

        /**
         * valueOf throws IllegalArgumentException for a name that is not a constant; names
         * produced by toNames round-trip.
         */
        static StepState[] parseStates(String[] strings) {
            int len = strings.length;
            StepState[] states = new StepState[len];
            for(int i = 0; i < len; i++) {
                states[i] = valueOf(strings[i]);
            }
            return states;
        }

        static String[] toNames(StepState[] states) {
            int len = states.length;
            String[] strings = new String[len];
            for(int i = 0; i < len; i++) {
                strings[i] = states[i].name();
            }
            return strings;
        }
    }

    static class StepViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shown as the label text of a passed last step.
         */
        private final Character checkMark = '\u2713';
        private StepState state;
        private View check;
        private FenveriaTextView label;
        private View root;
        private final Drawable defaultBackground;
        private final ColorStateList defaultTextColors;

        StepViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.label = (FenveriaTextView)itemView.findViewById(ViewIds.step_number);
            this.check = itemView.findViewById(ViewIds.step_check);
            // The original background and text colors are captured once so bind can reset them
            // before applying a state, which matters when a holder is reused for another position.
            this.defaultBackground = this.label.getBackground();
            this.defaultTextColors = this.label.getTextColors();
        }

        public ViewGroup getContainer() {
            return (ViewGroup) root;
        }

        void bind(StepState state, boolean isLast, int position) {
            boolean is_coming = false;
            boolean is_current = false;
            this.state = state;
            this.label.setBackground(this.defaultBackground);
            this.label.setTextColor(this.defaultTextColors);
            // The check view is hidden for the last step only and shown for every other step.
            if(isLast) {
                this.check.setVisibility(View.GONE);
            } else {
                this.check.setVisibility(View.VISIBLE);
            }

            // COMING disables and deselects both views and shows the 1-based step number.
            if(state == StepState.COMING) {
                this.label.setEnabled(is_coming);
                this.label.setSelected(is_coming);
                this.label.setText(String.valueOf(position + 1));
                this.check.setEnabled(is_coming);
                this.check.setSelected(is_coming);
            }
            else if(state == StepState.CURRENT) {
                // CURRENT enables only the label, leaves it unselected and keeps the check
                // disabled.
                this.label.setEnabled(true);
                this.label.setSelected(is_coming);
                this.label.setText(String.valueOf(position + 1));
                this.check.setEnabled(false);
                this.check.setSelected(is_coming);
            }
            else if(state == StepState.PASSED) {
                if(isLast) {
                    // A failure to load the completion drawable is logged and leaves the default
                    // background. The label then shows the check mark in its hint text color.
                    try {
                        this.label.setBackground(BrandingHelper.getAttrDrawable(getContainer()
                                        .getContext(),
                                ResourceIds2.drawable_complete_step_background));
                    }
                    catch(Throwable t) {
                        AppLog.logException(t);
                    }
                    this.label.setText(String.valueOf(checkMark));
                    this.label.setEnabled(true);
                    this.label.setSelected(true);
                    this.label.setTextColor(this.label.getCurrentHintTextColor());
                }
                else {
                    // A passed step that is not last has both the label and the check enabled and
                    // selected, and keeps its number.
                    is_current = true;
                    this.label.setEnabled(true);
                    this.label.setSelected(true);
                    this.label.setText(String.valueOf(position + 1));
                    this.check.setEnabled(is_current);
                    this.check.setSelected(is_current);
                }
            }
        }
    }
}
