/*
 * Exposes the six views with ids of the weight entry row as public final fields: four text inputs,
 * a header layout and a note text. FormFieldsBindingImpl passes them to the constructor once, in
 * the alphabetical order of their ids, and nothing reassigns them. With no bindable variables,
 * callers work on the widgets directly.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds the weight entry row: a note, a header and four inputs; no variables.
 */
public abstract class FormFieldsBinding extends ViewDataBinding {

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final FenveriaTextView noteText;

  @NonNull
  public final EditText phoneInput;

  protected FormFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText addressInput,
      EditText emailInput,
      LinearLayout headerLayout,
      EditText nameInput,
      FenveriaTextView noteText,
      EditText phoneInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressInput = addressInput;
    this.emailInput = emailInput;
    this.headerLayout = headerLayout;
    this.nameInput = nameInput;
    this.noteText = noteText;
    this.phoneInput = phoneInput;
  }
}
