/*
 * A reward slot that shows a steps or activities icon when completed. The parent's completed
 * styles call refreshIcon, which loads the drawable of the current ItemIconType into the inherited
 * icon view, so setType must run before refreshState to take effect.
 */
package com.ralnoto.tracker.legacy.features.rewards.view;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.resources.DrawableIds;

public class ActivityRewardItemView extends RewardItemView {
    public enum ItemIconType {
        STEPS(DrawableIds.ic_reward_steps),
        ACTIVITIES(DrawableIds.ic_reward_activity);

        @DrawableRes
        public int iconRes;
        ItemIconType(@DrawableRes final int iconRes) {
            this.iconRes = iconRes;
        }
    }

    /**
     * Starts as STEPS, so a completed slot shows the steps icon until setType is called.
     */
    public ItemIconType iconType = ItemIconType.STEPS;

    public ActivityRewardItemView(@NonNull Context context) {
        super(context);

        initDrawing();
    }

    private void initDrawing() {
        setWillNotDraw(false);
    }

    @Override
    protected void refreshIcon() {
        final int iconRes = iconType.iconRes;
        iconView.setImageResource(iconRes);
    }

    public void setType(@NonNull ItemIconType iconType) {
        this.iconType = iconType;
    }
}
