/*
 * Base type for the form binding, exposing each of the seven edit texts as a public final field
 * set once in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaEditText;

public abstract class FormEditTextBindingBase extends ViewDataBinding {
    @NonNull
    public final FenveriaEditText firstNameInput;
    @NonNull
    public final FenveriaEditText lastNameInput;
    @NonNull
    public final FenveriaEditText emailInput;
    @NonNull
    public final FenveriaEditText phoneInput;
    @NonNull
    public final FenveriaEditText addressInput;
    @NonNull
    public final FenveriaEditText cityInput;
    @NonNull
    public final FenveriaEditText postcodeInput;

    protected FormEditTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FenveriaEditText firstNameInput, FenveriaEditText lastNameInput, FenveriaEditText emailInput, FenveriaEditText phoneInput, FenveriaEditText addressInput, FenveriaEditText cityInput, FenveriaEditText postcodeInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.postcodeInput = postcodeInput;
    }
}
