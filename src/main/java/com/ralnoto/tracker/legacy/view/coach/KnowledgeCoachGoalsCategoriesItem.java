package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;

/**
 * A NavigationItem that displays the number of knowledge quiz coach messages.
 */

public class KnowledgeCoachGoalsCategoriesItem extends BaseCoachGoalsCategoriesItem {

	public KnowledgeCoachGoalsCategoriesItem(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@NonNull
	@Override public Category getGoalsCategory() {
		// Fixes the category counted by this item; returning a different one changes which
		// messages the badge reflects.
		return Category.KNOWLEDGE_QUIZ;
	}
}
