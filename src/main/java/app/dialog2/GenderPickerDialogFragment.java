/*
 * Lets the user pick a gender from the genders string array on a NumberPicker and returns both the
 * label and its index. newInstance builds the dialog through BaseDialog with a title and the
 * selector layout. It stores the current label and index in the arguments under the same keys the
 * result Intent uses. setupContent restores the selection from the bundle it receives, and the
 * picker's change listener keeps both fields in step.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;

import tracker.R;

public class GenderPickerDialogFragment extends BaseDialog {
    private String selectedGender;
    private int selectedGenderId;

    /**
     * The new picker position is used as the array index, so positions follow the array order;
     * moving to position 1 stores values[1] and 1.
     */
    private void onGenderSelected(String[] values, NumberPicker picker, int partIdOld, int partIdNew) {
        selectedGender = values[partIdNew];
        selectedGenderId = partIdNew;
    }

    public static GenderPickerDialogFragment newInstance(String currentGender, int currentGenderId) {
        GenderPickerDialogFragment dialog = BaseDialog.createWithTitleRes(
                GenderPickerDialogFragment.class,
                R.string.profile_model_gender_personal_title,
                R.layout.dialog_observation_selector_view
        );
        dialog.getArguments().putString("bundle_key_current_gender", currentGender);
        dialog.getArguments().putInt("bundle_key_current_gender_id", currentGenderId);
        return dialog;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent result = new Intent();
        result.putExtra("bundle_key_current_gender", this.selectedGender);
        result.putExtra("bundle_key_current_gender_id", this.selectedGenderId);
        return result;
    }

    @Override
    protected void setupContent(View rootView, Bundle savedInstanceState) {
        String[] values = getActivity().getResources().getStringArray(R.array.genders);

        // The fallback label is looked up with the value selectedGenderId holds before the index
        // is read from the bundle, which is 0 on a fresh instance.
        selectedGender = savedInstanceState.getString("bundle_key_current_gender", values[selectedGenderId]);
        selectedGenderId = savedInstanceState.getInt("bundle_key_current_gender_id", 0);

        NumberPicker genderPicker = (NumberPicker) rootView.findViewById(R.id.partSelector);
        // Displays the whole array and passes the current label as the entry to select.
        NumberPickerUtils.setDisplayedValuesWithSelection(genderPicker, values, selectedGender);
        genderPicker.setOnValueChangedListener((picker, partIdOld, partIdNew) ->
                onGenderSelected(values, picker, partIdOld, partIdNew));
    }

    public int getSelectedGenderId() {
        return selectedGenderId;
    }
}
