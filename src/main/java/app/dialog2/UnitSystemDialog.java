/*
 * Lets the user pick metric or imperial units in a NumberPicker inside a BaseDialog. The choice is
 * returned in the result intent under the same key that carries the starting value.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.Preferences.UnitSystem;
import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class UnitSystemDialog extends BaseDialog {

    private UnitSystem unitSystem;

    public static UnitSystemDialog newInstance(UnitSystem unitSystem) {
        UnitSystemDialog dialog = BaseDialog.createWithTitleRes(UnitSystemDialog.class,
                StringIds.dialog_title_choose_units, LayoutIds.dialog_unit_selection);
        // The current system is stored in the dialog's arguments under the key that setupContent
        // reads.
        dialog.getArguments().putSerializable("bundle_key_current_unit_system", unitSystem);
        return dialog;
    }

    @Override
    protected Intent buildResultIntent() {
        final Intent result = new Intent();
        result.putExtra("bundle_key_current_unit_system", unitSystem);
        return result;
    }

    @Override
    protected void setupContent(View contentView, Bundle savedInstance) {
        final String[] unitOptions = {
                UnitSystem.METRIC.getLabel(contentView.getContext()),
                UnitSystem.IMPERIAL.getLabel(contentView.getContext())
        };

        // The bundle must contain a UnitSystem under this key, because its label is read right
        // away to preselect the picker.
        unitSystem = (UnitSystem) savedInstance.getSerializable("bundle_key_current_unit_system");

        final NumberPicker systemPicker = contentView.findViewById(ViewIds.unit_system_picker);
        NumberPickerUtils.setDisplayedValuesWithSelection(systemPicker, unitOptions, unitSystem.getLabel(contentView.getContext()));
        systemPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldSelected, int newSelected) {
                // Picker index 0 is metric and index 1 is imperial, so this lookup relies on
                // UnitSystem declaring them in that order.
                UnitSystemDialog.this.unitSystem = Preferences.UnitSystem.values()[newSelected];
            }
        });
    }
}
