package com.ralnoto.tracker.legacy.model.viewmodel;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralnoto.tracker.legacy.model.beans.Parameter;

/**
 * A text setting row: the value is the parameter's default, and the edit text's watcher writes
 * each change back into it.
 */
public class TextSettingViewModel extends BaseSettingViewModel<String> {
    public TextSettingViewModel(Parameter parameter) {
        super(parameter);
    }

    @Override
    public String getValue() {
        return mParameter.getDefault();
    }

    public TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mParameter.setDefault(s.toString());
            }
        };
    }
}
