package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a list-only screen; no views with ids and no variables.
 */
public abstract class ListOnlyBinding extends ViewDataBinding {

  protected ListOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
