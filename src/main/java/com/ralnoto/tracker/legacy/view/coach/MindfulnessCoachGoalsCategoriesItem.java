package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;

/**
 * A NavigationItem that displays the number of mindfulness coach messages
 */
public class MindfulnessCoachGoalsCategoriesItem extends BaseCoachGoalsCategoriesItem {

	public MindfulnessCoachGoalsCategoriesItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public Category getGoalsCategory() {
		// Fixes which category's available messages this item counts on every refresh.
		return Category.MINDFULNESS;
	}
}
