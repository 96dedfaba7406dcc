/*
 * Inflates a data-bound settings view for one Parameter, choosing the layout and view model from
 * the parameter's type string. Boolean and select types each get their own layout, while text,
 * number and email share one layout and differ only in keyboard input type. Unknown types produce
 * a null view, and a null type string makes the switch throw NullPointerException.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.BooleanSettingBinding;
import app.databinding.SelectSettingBinding;
import app.databinding.TextSettingBindingBase;
import app.resources.LayoutIds;

import com.ralnoto.tracker.legacy.model.beans.Parameter;
import com.ralnoto.tracker.legacy.model.viewmodel.BooleanSettingViewModel;
import com.ralnoto.tracker.legacy.model.viewmodel.SelectSettingViewModel;
import com.ralnoto.tracker.legacy.model.viewmodel.TextSettingViewModel;

public class SettingViewFactory {

    private LayoutInflater inflater;

    public SettingViewFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public View createSettingView(Parameter parameter, Fragment fragment) {
        View view = null;

        switch (parameter.getType()) {
            case ("boolean"): {
                BooleanSettingViewModel viewModel = new BooleanSettingViewModel(parameter);
                // Inflated with no parent and not attached, so the caller decides where the
                // returned root goes.
                BooleanSettingBinding settingBinding = DataBindingUtil.inflate(inflater, LayoutIds.booleanSettingLayout, null, false);
                settingBinding.setViewModel(viewModel);
                view = settingBinding.getRoot();
                break;
            }
            case ("email"):
            case ("text"):
            case ("number"): {
                int inputType;
                if ("text".equals(parameter.getType())) {
                    inputType = InputType.TYPE_CLASS_TEXT;
                } else if ("number".equals(parameter.getType())) {
                    // The number class with the decimal flag, so a numeric keyboard is shown.
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                } else {
                    // Only the email case reaches this branch. It sets the variation with
                    // TYPE_CLASS_TEXT.
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                }
                TextSettingViewModel viewModel = new TextSettingViewModel(parameter);
                TextSettingBindingBase settingBinding = DataBindingUtil.inflate(inflater, LayoutIds.textSettingLayout, null, false);
                settingBinding.setModel(viewModel);
                ((EditText) settingBinding.getRoot()).setInputType(inputType);
                // The text layout's root must be an EditText, or the cast above throws
                // ClassCastException.
                view = settingBinding.getRoot();
                break;
            }
            case ("select"): {
                // Only the select view model receives the fragment.
                SelectSettingViewModel viewModel = new SelectSettingViewModel(parameter, fragment);
                SelectSettingBinding settingBinding = DataBindingUtil.inflate(inflater, LayoutIds.selectSettingLayout, null, false);
                settingBinding.setViewModel(viewModel);
                // The view model is stored as the root's tag so that code holding only the view
                // can reach it.
                settingBinding.getRoot().setTag(viewModel);
                view = settingBinding.getRoot();
                break;
            }
        }
        return view;
    }
}
