package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a single text view, as used for date headers; no variables.
 */
public abstract class TextBinding extends ViewDataBinding {

  @NonNull
  public final TextView textView;

  protected TextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
