/*
 * Declares the views and the four string values of the sleep dashboard: four FenveriaTextView
 * captions and a footnote, plus sleep, rem, deep and score. Each value has an abstract setter and
 * a getter that returns the stored protected field. A subclass therefore has to both store the
 * value and refresh the views. Nothing assigns these fields here, so each getter returns null
 * until a setter stores a value.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds the sleep dashboard: captions, a footnote and the sleep, rem, deep and score values.
 */
public abstract class SleepDashboardBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaTextView deepCaption;

  @NonNull
  public final FenveriaTextView footnote;

  @NonNull
  public final FenveriaTextView remCaption;

  @NonNull
  public final FenveriaTextView scoreCaption;

  @NonNull
  public final FenveriaTextView sleepCaption;

  @Bindable
  protected String sleep;

  @Bindable
  protected String rem;

  @Bindable
  protected String deep;

  @Bindable
  protected String score;

  protected SleepDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FenveriaTextView deepCaption,
      FenveriaTextView footnote,
      FenveriaTextView remCaption,
      FenveriaTextView scoreCaption,
      FenveriaTextView sleepCaption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deepCaption = deepCaption;
    this.footnote = footnote;
    this.remCaption = remCaption;
    this.scoreCaption = scoreCaption;
    this.sleepCaption = sleepCaption;
  }

  public abstract void setSleep(@Nullable String sleep);

  @Nullable
  public String getSleep() {
    return sleep;
  }

  public abstract void setRem(@Nullable String rem);

  @Nullable
  public String getRem() {
    return rem;
  }

  public abstract void setDeep(@Nullable String deep);

  @Nullable
  public String getDeep() {
    return deep;
  }

  public abstract void setScore(@Nullable String score);

  @Nullable
  public String getScore() {
    return score;
  }
}
