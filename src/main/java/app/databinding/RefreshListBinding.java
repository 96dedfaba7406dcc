package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a list screen shown without data; no views with ids and no variables.
 */
public abstract class RefreshListBinding extends ViewDataBinding {

  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
