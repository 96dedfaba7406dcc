/*
 * Exposes a Parameter as a boolean setting whose value is parsed from the parameter's default
 * string and written back to it as a string.
 */
package com.ralnoto.tracker.legacy.model.viewmodel;

import android.widget.CompoundButton;

import com.ralnoto.tracker.legacy.model.beans.Parameter;

public class BooleanSettingViewModel extends BaseSettingViewModel<Boolean> {
    public BooleanSettingViewModel(Parameter parameter) {
        super(parameter);
    }

    @Override
    public Boolean getValue() {
        // Boolean.valueOf yields true only for the text true, ignoring case. Any other text, or
        // null, gives false.
        return Boolean.valueOf(mParameter.getDefault());
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mParameter.setDefault(String.valueOf(isChecked));
            }
        };
    }
}
