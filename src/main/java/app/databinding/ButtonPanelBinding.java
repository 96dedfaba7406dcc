/*
 * Holds the membership panel's six views as public fields, so a screen reaches each text and
 * button directly rather than looking it up by id.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds the membership panel: plan, status, e-mail and expiry texts and the store and purchase buttons.
 */
public abstract class ButtonPanelBinding extends ViewDataBinding {

  @NonNull
  public final FenveriaTextView emailText;

  @NonNull
  public final FenveriaTextView expiryText;

  @NonNull
  public final FenveriaTextView planText;

  @NonNull
  public final FenveriaButton purchaseButton;

  @NonNull
  public final FenveriaTextView statusText;

  @NonNull
  public final FenveriaButton storeButton;

  /**
   * Each field is set once here from the view the subclass maps out of the layout, and the root
   * and local field count go on to ViewDataBinding.
   */
  protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FenveriaTextView emailText,
      FenveriaTextView expiryText,
      FenveriaTextView planText,
      FenveriaButton purchaseButton,
      FenveriaTextView statusText,
      FenveriaButton storeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailText = emailText;
    this.expiryText = expiryText;
    this.planText = planText;
    this.purchaseButton = purchaseButton;
    this.statusText = statusText;
    this.storeButton = storeButton;
  }
}
