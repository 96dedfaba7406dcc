/*
 * Holds the row's icon view and its bindable text. setText is left to IconTextBindingImpl, which
 * stores the value and schedules the rebind that copies it to the row's text view. getText returns
 * whatever was last stored, or null before any set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a row with an icon and a bound text.
 */
public abstract class IconTextBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;

  @Bindable
  protected String text;

  protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return text;
  }
}
