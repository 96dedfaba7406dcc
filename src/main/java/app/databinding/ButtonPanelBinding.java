package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the membership screen: the account e-mail, the plan, its status and end date, and
 * the store and purchase buttons. Written from its user, MembershipManagementActivity.
 */
public abstract class ButtonPanelBinding extends ViewDataBinding {

    // bindings
    @androidx.annotation.NonNull
    public final android.widget.TextView emailText;

    @androidx.annotation.NonNull
    public final android.widget.TextView expiryText;

    @androidx.annotation.NonNull
    public final android.widget.TextView planText;

    @androidx.annotation.NonNull
    public final View purchaseButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView statusText;

    @androidx.annotation.NonNull
    public final View storeButton;

    protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView emailText
        , android.widget.TextView expiryText
        , android.widget.TextView planText
        , View purchaseButton
        , android.widget.TextView statusText
        , View storeButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailText = emailText;
        this.expiryText = expiryText;
        this.planText = planText;
        this.purchaseButton = purchaseButton;
        this.statusText = statusText;
        this.storeButton = storeButton;
    }

}
