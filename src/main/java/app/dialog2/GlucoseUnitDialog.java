/*
 * Single-picker dialog for choosing the blood glucose unit. newInstance stores the starting unit
 * in the arguments, and setupContent reads it back and selects its label. The value listener
 * tracks the current choice, and buildResultIntent returns it under the same key.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;

public class GlucoseUnitDialog extends BaseDialog {

    private Preferences.BloodUnit unitSystem;

    /**
     * The picker index is used as a BloodUnit ordinal, so the label order in setupContent must
     * match the enum's declaration order.
     */
    private void onUnitChanged(NumberPicker picker, int oldVal, int newVal) {
        unitSystem = Preferences.BloodUnit.values()[newVal];
    }

    public static GlucoseUnitDialog newInstance(Preferences.BloodUnit unit) {
        GlucoseUnitDialog fragment = BaseDialog.createWithTitleRes(GlucoseUnitDialog.class,
                StringIds.bloodUnitTitle, LayoutIds.singlePickerDialog);
        fragment.getArguments().putSerializable("bundle_key_blood_unit_system", unit);
        return fragment;

    }

    @Override
    protected Intent buildResultIntent() {
        Intent data = new Intent();
        data.putExtra("bundle_key_blood_unit_system", unitSystem);
        return data;
    }

    @Override
    protected void setupContent(View v, Bundle args) {
        // Index 0 is MMOL_L and index 1 is MG_DL, the order onUnitChanged relies on.
        String[] values = new String[]{
                Preferences.BloodUnit.MMOL_L.getLabel(v.getContext()),
                Preferences.BloodUnit.MG_DL.getLabel(v.getContext())};
        this.unitSystem = (Preferences.BloodUnit) args.getSerializable("bundle_key_blood_unit_system");
        NumberPicker picker = v.findViewById(ViewIds.unitPicker);
        NumberPickerUtils.setDisplayedValuesWithSelection(picker,
                values, unitSystem.getLabel(v.getContext()));
        picker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            this.onUnitChanged(numberPicker, oldVal, newVal);
        });
    }

}
