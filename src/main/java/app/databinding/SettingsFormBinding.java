/*
 * Holds direct references to six views of a settings form, so callers reach them without looking
 * them up: the root LinearLayout, the RelativeLayout header, three FenveriaEditText inputs and one
 * FenveriaTextView. The class is abstract and its constructor is protected, so a subclass must
 * pass the views in, in that order, alongside the binding component, root and observed-field
 * count.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds a form with a header, a title text and three inputs; the root layout is a field too.
 */
public abstract class SettingsFormBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final FenveriaEditText nameInput;

  @NonNull
  public final FenveriaEditText phoneInput;

  @NonNull
  public final FenveriaEditText emailInput;

  @NonNull
  public final FenveriaTextView noteView;

  protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout,
      RelativeLayout headerLayout,
      FenveriaEditText nameInput,
      FenveriaEditText phoneInput,
      FenveriaEditText emailInput,
      FenveriaTextView noteView) {
    // The super call has to come first, and each view field is final, so it is set once here and
    // never changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
    this.noteView = noteView;
  }
}
