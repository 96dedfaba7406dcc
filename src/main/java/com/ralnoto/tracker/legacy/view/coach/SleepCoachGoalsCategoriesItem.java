/*
 * Counts the available sleep coach messages by handing Category.SLEEP to the shared base item,
 * which does the fetching, counting and display for every category.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;

/**
 * A NavigationItem that displays the number of sleep coach messages
 */

public class SleepCoachGoalsCategoriesItem extends BaseCoachGoalsCategoriesItem {

	public SleepCoachGoalsCategoriesItem(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@NonNull
	@Override public Category getGoalsCategory() {
		return Category.SLEEP;
	}
}
