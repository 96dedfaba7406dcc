/*
 * A row of equal-weight reward slots, one per totalCount, filled from a list of earnings whose
 * one-based slot numbers map to zero-based positions. setData stores the list and runs
 * updateChildren, which rebuilds the children when their count or class is out of date, then sets
 * each slot's flags and calls its refreshState. setTotalCount and setType only store the value and
 * invalidate, so they take effect at the next setData. Saved state keeps the count and type but
 * not the earnings.
 */
package com.ralnoto.tracker.legacy.features.rewards.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.model.beans.EventDetails;

import java.util.ArrayList;
import java.util.List;

public class WeekRewardProgressView extends LinearLayout {

    private int layoutLeft;
    private int layoutRight;
    /**
     * Defaults to 5 slots; at 0, updateChildren leaves the existing children untouched.
     */
    private int totalCount = 5;
    private RewardType rewardType = RewardType.ACTIVITIES;
    private List<Earnings> earnings = new ArrayList<>();

    public enum RewardType {
        ACTIVITIES,
        SLEEP,
    }

    public WeekRewardProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        enableDrawing();
    }

    private void updateChildren() {
        if (0 == totalCount) {
            return;
        }

        // Children are rebuilt when the count differs or when the existing child class does not
        // match the current type.
        if (getChildCount() != totalCount
                || (getChildAt(0) instanceof ActivityRewardItemView) != (rewardType == RewardType.ACTIVITIES)) {
            removeAllViews();
            addChildViews();
        }

        for (int i = 0; i < totalCount; i++) {
            final RewardItemView child = (RewardItemView) getChildAt(i);
            final boolean single = totalCount == 1;

            child.setIsSingle(single);
            child.setType(rewardType);
            child.setIsFirst(i == 0);
            child.setIsLast(i == totalCount - 1);
            child.setPosition(i);

            // A position counts as completed when any entry has slot == position + 1; for example,
            // slot 3 fills position 2.
            final Earnings earnings = findEarningsForSlot(i);

            if (null != earnings) {
                child.setIsCompleted(true);
                child.setIsLastCompleted(isLastCompletedSlot(i));

                final EventDetails eventDetails = earnings.getEventDetails();

                // Names matching neither event keep the child's current icon type, which for a
                // reused child may be the one set by an earlier setData.
                if (null != eventDetails && rewardType == RewardType.ACTIVITIES) {
                    // This cast relies on the children having been created for ACTIVITIES, which
                    // the rebuild check above ensures.
                    if (TextUtils.equals(eventDetails.getName(), EventDetails.EventDetailsName.EVENT_ACTIVITY.getName())) {
                        ((ActivityRewardItemView) child).setType(ActivityRewardItemView.ItemIconType.ACTIVITIES);
                    } else if (TextUtils.equals(eventDetails.getName(), EventDetails.EventDetailsName.EVENT_STEP_SUMMARY.getName())) {
                        ((ActivityRewardItemView) child).setType(ActivityRewardItemView.ItemIconType.STEPS);
                    }
                }

            } else {
                child.setIsCompleted(false);
                child.setIsLastCompleted(false);
            }

            // Runs after every flag is set, because the child reads them only here.
            child.refreshState();
        }
    }

    @NonNull
    private View createChildView() {
        final View childView;

        switch (rewardType) {
            case ACTIVITIES:
                childView = new ActivityRewardItemView(getContext());
                break;
            case SLEEP:
                childView = new RewardsPlaceholderView(getContext());
                break;
            default:
                throw new IllegalArgumentException("Wrong WeekView type");
        }

        // Width 0 with weight 1 splits the space equally. The 1 px margins on each side leave a 2
        // px gap between neighbours.
        final LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        layoutParams.setMarginStart(1);
        layoutParams.setMarginEnd(1);
        childView.setLayoutParams(layoutParams);

        return childView;
    }

    private static class SavedState extends BaseSavedState {
        int totalCount;
        WeekRewardProgressView.RewardType rewardType;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            this.totalCount = in.readInt();
            // The enum travels as a Serializable and must be read in the same order writeToParcel
            // writes it.
            this.rewardType = (RewardType) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(this.totalCount);
            out.writeSerializable(this.rewardType);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Nullable
    private Earnings findEarningsForSlot(int position) {
        // Null entries and null slots are skipped; with duplicate slots, the earliest entry in the
        // list wins.
        for (final Earnings e: earnings) {
            if (null == e || null == e.getSlot()) {
                continue;
            }

            if (e.getSlot() - 1 == position) {
                return e;
            }
        }

        return null;
    }

    /**
     * Returns true when the entry for this position is followed by no entry with a higher slot.
     * The scan starts at the first list index and assumes the earnings are ordered by slot.
     */
    private boolean isLastCompletedSlot(int position) {
        boolean isLast = false;

        for (int i = 0; i < earnings.size(); i++) {
            final Earnings e = earnings.get(i);

            if (null == e) {
                continue;
            }

            // For example, with slots 1, 3, 4, position 2 matches at slot 3 and slot 4 (3 > 2)
            // then returns false, while position 3 matches last and returns true.
            if (!isLast) {
                isLast = null != e.getSlot() && e.getSlot() - 1 == position;
            } else {
                if (null != e.getSlot() && e.getSlot() - 1 > position) {
                    return false;
                }
            }
        }

        return isLast;
    }

    /**
     * Appends without removing existing children; updateChildren clears them first.
     */
    public void addChildViews() {
        for (int i = 0; i < totalCount; i++) {
            addView(createChildView());
        }
    }

    public void enableDrawing() {
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutLeft = l;
        layoutRight = r;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        this.totalCount = ss.totalCount;
        this.rewardType = ss.rewardType;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);

        state.totalCount = this.totalCount;
        state.rewardType = this.rewardType;

        return state;
    }

    public void setData(@NonNull List<Earnings> earnings) {
        // The list is kept by reference and read again by every updateChildren call.
        this.earnings = earnings;

        updateChildren();
    }

    public void setTotalCount(int totalCount) {
        // Does not add or remove children; the new count is applied at the next setData.
        this.totalCount = totalCount;
        invalidate();
    }

    public void setType(@NonNull RewardType rewardType) {
        // The rebuild check in updateChildren swaps the child class at the next setData.
        this.rewardType = rewardType;
        invalidate();
    }
}
