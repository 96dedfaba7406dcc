/*
 * Base binding type that exposes the layout's list view through a final field, set once by the
 * subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a single list view; no variables.
 */
public abstract class ListBinding extends ViewDataBinding {

  @NonNull
  public final ListView list;

  protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }
}
