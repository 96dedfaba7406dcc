/*
 * Single-picker dialog for choosing one string from a list, with its buttons tinted by the theme's
 * dialog button color; selection handling comes from ArrayPickerDialog.
 */
package app.dialog2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

public class ListPickerDialog extends ArrayPickerDialog {

    /**
     * Stores the preselected value, the options and an optional, possibly null, extra bundle in
     * the arguments; the result is typed as the base class.
     */
    public static ArrayPickerDialog newInstance(String selected, @NonNull String[] list,
                                                @Nullable Bundle extra,
                                                @StringRes int titleRes) {
        ListPickerDialog fragment = BaseDialog.createWithTitleRes(ListPickerDialog.class,
                titleRes, LayoutIds.singlePickerDialog);
        fragment.getArguments().putString("bundle_key_current", selected);
        fragment.getArguments().putStringArray("bundle_key_array", list);
        fragment.getArguments().putBundle("bundle_key_extra", extra);
        return fragment;
    }

    @Override
    @NonNull
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialog builder = super.onCreateDialog(savedInstanceState);
        int buttonColor = BrandingHelper.getColorForAttr(getContext(),
                ResourceIds2.dialogButtonColor);
        builder.setButtonTextColor(buttonColor);

        return builder;
    }
}
