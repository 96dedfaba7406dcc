/*
 * Binds the goals RecyclerView of a CoachGoalsUnifiedViewFragment from the given view when
 * constructed, and clears it in unbind(). unbind() may run only once; a second call throws
 * IllegalStateException.
 */
package com.ralnoto.tracker.legacy.fragments.coach;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class CoachGoalsUnifiedViewFragment_ViewBinding implements Unbinder {
  private CoachGoalsUnifiedViewFragment target;

  @UiThread
  public CoachGoalsUnifiedViewFragment_ViewBinding(CoachGoalsUnifiedViewFragment target,
      View source) {
    this.target = target;

    // Throws if the view has no such id or the view found is not a RecyclerView.
    target.goalsListRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.goalsListRecyclerView, "field 'goalsListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachGoalsUnifiedViewFragment target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalsListRecyclerView = null;
  }
}
