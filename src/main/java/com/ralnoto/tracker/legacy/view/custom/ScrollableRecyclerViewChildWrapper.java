/*
 * Wraps content so that the nearest enclosing RecyclerView does not take over gestures that start
 * inside it, letting the wrapped scrollable content keep the touch stream.
 */
package com.ralnoto.tracker.legacy.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

public class ScrollableRecyclerViewChildWrapper extends FrameLayout {

  public ScrollableRecyclerViewChildWrapper(@NonNull Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
    RecyclerView recyclerView = ViewUtils.findParentOfType(getParent(), RecyclerView.class);

    // Keep the enclosing RecyclerView from intercepting touches meant for this child
    if (recyclerView != null) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // The flag is set after the RecyclerView has handled ACTION_DOWN and reset its own flag,
          // so the request holds for the rest of this gesture; the event still reaches the
          // children through super.
          recyclerView.requestDisallowInterceptTouchEvent(true);
          break;
        case MotionEvent.ACTION_UP:
          recyclerView.requestDisallowInterceptTouchEvent(true);
          break;
      }
    }
    return super.dispatchTouchEvent(ev);
  }
}
