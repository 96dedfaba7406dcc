/*
 * Base binding type that exposes a single recycler view as a final field, set once by the subclass
 * constructor from its mapped view slot.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a list screen with one recycler list; no variables.
 */
public abstract class RefreshListBinding2 extends ViewDataBinding {

  @NonNull
  public final RecyclerView listView;

  protected RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
