/*
 * Exposes the RecyclerView list and the FenveriaTextView title above it as final fields. A
 * subclass sets them once through the protected constructor, after the ViewDataBinding super call.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds a title above a recycler list; no variables.
 */
public abstract class TitledListBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final FenveriaTextView titleText;

  protected TitledListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView itemList,
      FenveriaTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.titleText = titleText;
  }
}
