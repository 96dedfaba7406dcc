/*
 * Lets the user pick a sharing scope in a NumberPicker and returns the chosen ShareScope in the
 * result intent. Two AppConfig flags decide which scopes are offered. The picker shows their
 * labels in the same order as the list, so a picker index maps straight to a scope.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class SharingOptionDialog extends BaseDialog {

    /**
     * Starts as the scope passed to newInstance and changes only when the picker moves.
     */
    private Preferences.ShareScope selectedOption;

    /**
     * newIndex is the new picker index. It lines up with options only because displayedValues is built
     * in the same order.
     */
    private void onPickerValueChanged(List<Preferences.ShareScope> options, NumberPicker numberPicker, int oldIndex, int newIndex) {
        selectedOption = options.get(newIndex);
    }

    public static SharingOptionDialog newInstance(Preferences.ShareScope currentOption, int promptTitle) {
        SharingOptionDialog dialog = createWithTitleRes(SharingOptionDialog.class, promptTitle, LayoutIds.numberPickerDialog);
        dialog.getArguments().putSerializable("bundle_key_current_sharing_option", currentOption);
        return dialog;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("bundle_key_current_sharing_option", selectedOption);
        return intent;
    }

    @Override
    protected void setupContent(View contentView, Bundle arguments) {

        // The order is PRIVATE, then GROUP if group sharing is on, then USER, then PUBLIC if
        // public sharing is on. With group off and public on, the list is PRIVATE, USER, PUBLIC,
        // so picker index 1 means USER.
        List<Preferences.ShareScope> options = new ArrayList<>();
        options.add(Preferences.ShareScope.PRIVATE);
        if (AppConfig.isGroupSharingEnabled())
            options.add(Preferences.ShareScope.GROUP);
        options.add(Preferences.ShareScope.USER);
        if (AppConfig.isPublicSharingEnabled())
            options.add(Preferences.ShareScope.PUBLIC);
        String[] displayedValues = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            displayedValues[i] = options.get(i).getLabel(contentView.getContext());
        }

        // The stored scope must be non-null, because its label is read next to pick the starting
        // row.
        selectedOption = (Preferences.ShareScope) arguments.getSerializable("bundle_key_current_sharing_option");

        NumberPicker picker = (NumberPicker) contentView.findViewById(ViewIds.numberPicker);
        NumberPickerUtils.setDisplayedValuesWithSelection(picker, displayedValues, selectedOption.getLabel(contentView.getContext()));
        picker.setOnValueChangedListener((numberPicker, oldIndex, newIndex) -> onPickerValueChanged(options, numberPicker, oldIndex, newIndex));
    }

}
