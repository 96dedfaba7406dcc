/*
 * Dialog for choosing a language. newInstance stores the current language, which may be null,
 * wrapped with Parceler in the arguments. buildResultIntent returns selectedLanguage wrapped the
 * same way under the same key.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.Language;

import org.parceler.Parcels;

import tracker.R;

public class LanguagePickerDialogFragment extends BaseDialog {
    private Language selectedLanguage;

    public static LanguagePickerDialogFragment newInstance(@Nullable Language currentLanguage) {
        LanguagePickerDialogFragment dialog = BaseDialog.createWithTitleRes(
                LanguagePickerDialogFragment.class,
                R.string.me_web_language_fallback_title,
                R.layout.dialog_observation_selector_view
        );
        // Parcels.wrap lets a model class that is not Parcelable travel in a Bundle; receivers
        // unwrap it with Parcels.unwrap.
        dialog.getArguments().putParcelable("bundle_key_current_language", Parcels.wrap(currentLanguage));
        return dialog;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent result = new Intent();
        result.putExtra("bundle_key_current_language", Parcels.wrap(this.selectedLanguage));
        return result;
    }

    @Override
    protected void setupContent(View rootView, Bundle savedInstanceState) {
    }
}
