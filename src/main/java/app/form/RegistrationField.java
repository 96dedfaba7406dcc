/*
 * Holds one registration form row: the ProfileField it edits, string resource ids for its label
 * and hint, an optional click listener, an optional Consumer of strings, and a mutable current
 * value. Everything except the value is fixed at construction. setValue and getValue are the only
 * way the value is changed or read, and it starts as null.
 */
package app.form;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import io.reactivex.functions.Consumer;

public class RegistrationField {
    @NonNull
    private final ProfileField field;
    @StringRes
    private final int labelRes;
    @StringRes
    private final int hintRes;

    /**
     * This is the only mutable field; setValue stores its argument with no copy or validation, and
     * passing null clears it.
     */
    @Nullable
    private String value;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private final Consumer<String> suggestions;

    /**
     * Only field is required to be non-null; either the listener or the consumer may be null, and
     * getters return them as given.
     */
    public RegistrationField(@NonNull ProfileField field,
                             @StringRes int labelRes,
                             @StringRes int hintRes,
                             @Nullable View.OnClickListener clickListener,
                             @Nullable Consumer<String> suggestions) {
        this.field = field;
        this.labelRes = labelRes;
        this.hintRes = hintRes;
        this.clickListener = clickListener;
        this.suggestions = suggestions;
    }

    @Nullable
    public Consumer<String> getSuggestions() {
        return suggestions;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public int getHintRes() {
        return hintRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    @NonNull
    public ProfileField getField() {
        return field;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setValue(@Nullable String value) {
        this.value = value;
    }
}
