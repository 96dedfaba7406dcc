/*
 * Counts the available peldenia coach messages by handing Category.PELDENIA to the shared base
 * item, which does the fetching, counting and display for every category.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;

/**
 * A NavigationItem that displays the number of peldenia coach messages
 */

public class PeldeniaCoachGoalsCategoriesItem extends BaseCoachGoalsCategoriesItem {

	public PeldeniaCoachGoalsCategoriesItem(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@NonNull
	@Override public Category getGoalsCategory() {
		return Category.PELDENIA;
	}
}
