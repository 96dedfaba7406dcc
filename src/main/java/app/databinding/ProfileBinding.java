/*
 * Base binding type exposing a title text view and the binding of an included sleep dashboard
 * layout, both set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import app.databinding.SleepDashboardBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds a title and the included sleep dashboard.
 */
public abstract class ProfileBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaTextView titleView;

  /**
   * Holds the child binding object rather than a view, so that layout's views and setters are
   * reached through it.
   */
  @NonNull
  public final SleepDashboardBinding profileDetails;

  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FenveriaTextView titleView,
      SleepDashboardBinding profileDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.profileDetails = profileDetails;
  }
}
