/*
 * Exposes the RecyclerView of a list screen as a final field so callers can configure it directly;
 * no bindable variables are declared.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView list;

  protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

}
