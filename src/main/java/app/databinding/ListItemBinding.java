/*
 * Exposes the five views of a list row, four text views and an icon, as final fields so callers
 * can set their content directly; no bindable variables are declared, so nothing here updates them
 * on its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class ListItemBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaTextView title;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FenveriaTextView subtitle;

  @NonNull
  public final FenveriaTextView value;

  @NonNull
  public final FenveriaTextView detail;

  /**
   * The subclass decides which mapped view goes to each parameter, so the parameter order must
   * match its casts.
   */
  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            FenveriaTextView title, ImageView icon, FenveriaTextView subtitle, FenveriaTextView value,
                            FenveriaTextView detail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
    this.value = value;
    this.detail = detail;
  }

}
