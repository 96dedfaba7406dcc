/*
 * A BaseCoachGoalsCategoriesItem that passes its constructor arguments straight to the base class
 * and reports Category.FINANCIAL from getGoalsCategory.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;

public class FinancialCoachGoalsCategoriesItem extends BaseCoachGoalsCategoriesItem {

  public FinancialCoachGoalsCategoriesItem(@NonNull final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }

  @NonNull
  @Override
  public Category getGoalsCategory()
  {
    return Category.FINANCIAL;
  }
}
