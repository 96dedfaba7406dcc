/*
 * Edits an insurance ID in a text field prefilled from the INSURANCE_ID argument and returns it
 * under the same key. Positive handling is taken over: setupContent turns off automatic dismissal.
 * performPositive passes the value on and dismisses only when its length is within the configured
 * maximum; otherwise it shows an error on the field.
 */
package app.dialog2;

import config.ConfigValues;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import tracker.R;

public class InsuranceIdDialogFragment extends BaseDialog {
    private EditText insuranceIdInput;

    public static InsuranceIdDialogFragment newInstance(String insuranceIdVal) {
        InsuranceIdDialogFragment dialog = BaseDialog.createWithTitleRes(InsuranceIdDialogFragment.class,
                R.string.title_insurance, R.layout.f_insurance_id_dialog);
        Bundle args = dialog.getArguments();
        // Writes into the Bundle returned by getArguments; if BaseDialog left the arguments unset,
        // no ID is stored.
        if (args != null) {
            args.putString("INSURANCE_ID", insuranceIdVal);
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent result = new Intent();

        // An empty or missing field yields an explicit null extra rather than an empty string, so
        // readers of INSURANCE_ID get null for no ID.
        if (insuranceIdInput == null || insuranceIdInput.getText() == null
                || TextUtils.isEmpty(insuranceIdInput.getText())) {
            result.putExtra("INSURANCE_ID", (String)null);
        } else {
            result.putExtra("INSURANCE_ID", insuranceIdInput.getText().toString());
        }
        return result;
    }

    @Override
    protected void setupContent(View rootView, Bundle savedInstanceState) {
        insuranceIdInput = ((EditText) rootView.findViewById(R.id.profile_edit_dialog_input));
        setDismissOnPositive(false);
        if(getArguments() != null && getArguments().containsKey("INSURANCE_ID")) {
            insuranceIdInput.setText(getArguments().getString("INSURANCE_ID"));
        }
    }

    @Override
    protected void performPositive() {
        // The length check is inclusive: with a maximum of 10, a 10-character ID is accepted and
        // an 11-character one is rejected. A missing field or text also passes. The explicit
        // dismiss is needed because setupContent turned off dismissal on positive.
        if (insuranceIdInput == null || insuranceIdInput.getText() == null
                || insuranceIdInput.getText().length() <= ConfigValues.getInstance().getInsuranceIdMaxLength()) {
            super.performPositive();
            dismiss();
        } else {
            insuranceIdInput.setError(getString(R.string.error_insurance_allowed_characters));
        }
    }
}
