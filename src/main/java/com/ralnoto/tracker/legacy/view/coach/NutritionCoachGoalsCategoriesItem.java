/*
 * Counts the available nutrition coach messages by supplying Category.NUTRITION to the base item,
 * which fetches the messages and shows their number.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;

public class NutritionCoachGoalsCategoriesItem extends BaseCoachGoalsCategoriesItem {

	public NutritionCoachGoalsCategoriesItem(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@NonNull
	@Override public Category getGoalsCategory() {
		return Category.NUTRITION;
	}
}
