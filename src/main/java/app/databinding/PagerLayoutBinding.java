/*
 * Base binding type holding final references to a view pager, its circle page indicator and a
 * progress bar, each assigned once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.ralnoto.tracker.legacy.view.FenveriaCirclePageIndicator;

/**
 * Binds a view pager with its page indicator and a progress bar; no variables.
 */
public abstract class PagerLayoutBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaCirclePageIndicator pageIndicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The parameter order must match the array slots the subclass passes: indicator, then pager,
   * then progress bar.
   */
  protected PagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FenveriaCirclePageIndicator pageIndicator,
      ViewPager pager,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.progressBar = progressBar;
  }
}
