/*
 * Lets the user choose Celsius or Fahrenheit on a NumberPicker and returns the chosen
 * TemperatureUnit. newInstance stores the current unit as a Serializable argument. setupContent
 * reads it back from the bundle it is given, shows the two labels and selects that unit's label.
 * The change listener updates unitSystem, which buildResultIntent returns under the argument's
 * key.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;

import tracker.R;

public class TemperatureUnitDialogFragment extends BaseDialog {
    private Preferences.TemperatureUnit unitSystem;

    private void onUnitSelected(NumberPicker picker, int partIdOld, int partIdNew) {
        // Maps the picker position straight to an enum ordinal. This relies on CELSIUS and
        // FAHRENHEIT being the first and second constants, matching the label order built in
        // setupContent.
        unitSystem = Preferences.TemperatureUnit.values()[partIdNew];
    }

    public static TemperatureUnitDialogFragment newInstance(Preferences.TemperatureUnit unitSystem) {
        TemperatureUnitDialogFragment dialog = BaseDialog.createWithTitleRes(
                TemperatureUnitDialogFragment.class,
                R.string.temp_unit_title,
                R.layout.dialog_observation_selector_view
        );

        dialog.getArguments().putSerializable("bundle_key_temp_unit_system", unitSystem);
        return dialog;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent result = new Intent();
        result.putExtra("bundle_key_temp_unit_system", this.unitSystem);
        return result;
    }

    @Override
    protected void setupContent(View rootView, Bundle savedInstanceState) {
        String[] values = new String[2];

        Context context = rootView.getContext();
        values[0] = Preferences.TemperatureUnit.CELSIUS.getLabel(context);
        values[1] = Preferences.TemperatureUnit.FAHRENHEIT.getLabel(context);

        // The bundle must hold a unit under this key, because getLabel is called on it with no
        // null check.
        unitSystem = (Preferences.TemperatureUnit) savedInstanceState.getSerializable("bundle_key_temp_unit_system");
        String visibleSelectedValue = unitSystem.getLabel(context);

        NumberPicker uomPicker = rootView.findViewById(R.id.partSelector);
        NumberPickerUtils.setDisplayedValuesWithSelection(uomPicker, values, visibleSelectedValue);
        uomPicker.setOnValueChangedListener((picker, partIdOld, partIdNew) ->onUnitSelected(picker, partIdOld, partIdNew));
    }
}
