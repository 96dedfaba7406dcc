/*
 * Holds the views of a paged screen with a progress bar and several text lines, plus three
 * bindable values. A subclass turns alpha into the opacity of the text views and selected into the
 * title text, so callers change those through the setters rather than the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.view.FenveriaCirclePageIndicator;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class PagerBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaTextView skipButton;

  @NonNull
  public final FenveriaTextView nextButton;

  @NonNull
  public final FenveriaCirclePageIndicator pageIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FenveriaTextView titleText;

  @NonNull
  public final FenveriaTextView subtitleText;

  @NonNull
  public final FenveriaTextView hintText;

  @NonNull
  public final FenveriaTextView detailText;

  @NonNull
  public final FenveriaTextView footerText;

  @NonNull
  public final FenveriaTextView actionText;

  /**
   * Read by the subclass's bindings as the opacity applied to six text views.
   */
  @Bindable
  protected float alpha;

  /**
   * Chooses between two title strings in the subclass's bindings.
   */
  @Bindable
  protected boolean selected;

  /**
   * Declared bindable, but no abstract setter exists for it here; only the subclass offers
   * setPosition.
   */
  @Bindable
  protected int position;

  protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                         FenveriaTextView skipButton, FenveriaTextView nextButton, FenveriaCirclePageIndicator pageIndicator, ViewPager viewPager,
                         ProgressBar progressBar, FenveriaTextView titleText, FenveriaTextView subtitleText, FenveriaTextView hintText,
                         FenveriaTextView detailText, FenveriaTextView footerText, FenveriaTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skipButton = skipButton;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.actionText = actionText;
  }

  /**
   * Implementations must record the new value and schedule a rebind; writing the protected field
   * directly skips both.
   */
  public abstract void setAlpha(float alpha);

  public abstract void setSelected(boolean selected);

}
