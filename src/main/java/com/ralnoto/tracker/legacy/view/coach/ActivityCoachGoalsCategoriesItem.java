/*
 * A BaseCoachGoalsCategoriesItem that passes its constructor arguments straight to the base class
 * and reports Category.ACTIVITY from getGoalsCategory.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;

public class ActivityCoachGoalsCategoriesItem extends BaseCoachGoalsCategoriesItem {

  public ActivityCoachGoalsCategoriesItem(@NonNull final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public Category getGoalsCategory()
  {
    return Category.ACTIVITY;
  }
}
