/*
 * Shows a Parameter with options as a selectable setting. The bound value is the name of the
 * option whose value equals the parameter's default. A click opens a picker dialog listing all
 * option names, with the owning fragment as its target under REQUEST_CODE_PICKER.
 */
package com.ralnoto.tracker.legacy.model.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.model.beans.Option;
import com.ralnoto.tracker.legacy.model.beans.Parameter;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ArrayPickerDialog;

public class SelectSettingViewModel extends BaseSettingViewModel<String> {

    /**
     * The value stored under this key is the parameter's name, not an id.
     */
    public static final String BUNDLE_KEY_PARAMETER_NAME = "bundle_key_parameter_id";
    public static final int REQUEST_CODE_PICKER = 1;
    Fragment mFragment;

    public SelectSettingViewModel(Parameter parameter, Fragment fragment) {
        super(parameter);
        this.mFragment = fragment;
    }

    @Bindable
    @Override
    public String getValue() {
        // Stays null when no option value equals the default, so the bound text is null in that
        // case. The first matching option wins.
        String value = null;

        for (Option opt : mParameter.getOptions()) {
            if (mParameter.getDefault().equals(opt.getValue())) {
                value = opt.getName();
                break;
            }
        }
        return value;
    }

    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<String> options = new ArrayList<>();
                for (Option opt : mParameter.getOptions()) {
                    options.add(opt.getName());
                }
                Bundle b = new Bundle();
                b.putString(BUNDLE_KEY_PARAMETER_NAME, mParameter.getName());

                // The current option name is passed as the preselected entry. The bundle carrying
                // the parameter name goes along with the dialog to the target fragment.
                ArrayPickerDialog dialog = ArrayPickerDialog.newInstanceWithTitle(getValue(),
                        options.toArray(new String[options.size()]), b, mParameter.getName());
                dialog.setTargetFragment(mFragment, REQUEST_CODE_PICKER);
                dialog.show(mFragment.getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
            }
        };
    }
}
