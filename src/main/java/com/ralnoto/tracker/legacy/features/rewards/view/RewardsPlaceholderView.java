package com.ralnoto.tracker.legacy.features.rewards.view;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Reward slot of the week's sleep row; a completed slot shows the sleep icon.
 */
public class RewardsPlaceholderView extends RewardItemView {

    public RewardsPlaceholderView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void refreshIcon() {
        iconView.setImageResource(com.zaldatix.mobile.mywellbeing.R.drawable.ic_sleep);
    }
}
