/*
 * Holds the three views with ids of a labelled entry row, a label and two inputs, as public final
 * fields. EditFormBindingImpl fills them once from its constructor. No bindable variables are
 * declared, so callers read and write the widgets directly.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds a labelled two-field entry row; no variables.
 */
public abstract class EditFormBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaEditText firstInput;

  @NonNull
  public final FenveriaTextView label;

  @NonNull
  public final EditText secondInput;

  protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FenveriaEditText firstInput,
      FenveriaTextView label,
      EditText secondInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstInput = firstInput;
    this.label = label;
    this.secondInput = secondInput;
  }
}
