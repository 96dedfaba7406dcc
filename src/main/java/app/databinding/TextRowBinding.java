package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds a header row with a single title text; no variables.
 */
public abstract class TextRowBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaTextView titleText;

  protected TextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FenveriaTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }
}
