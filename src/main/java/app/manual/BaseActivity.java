/*
 * Screen base for typing or scanning a code and submitting it, with the submit button kept in step
 * with the input and a loading flag. setupToolbar wires the toolbar, the input's text and editor
 * listeners and the scan button, then sets the first button state. A code reaches submitCode from
 * a button click, a search or done key action, or a scanner result. submitCode sets loading and
 * hands resetLoading to the subclass's runDelayed, so the button stays disabled until that
 * runnable is run.
 */
package app.manual;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.challenge.SubscriptionRepository;

import com.ralnoto.tracker.legacy.activities.BaseBindingActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.qrscanner.client.android.CaptureActivity;
import com.ralnoto.tracker.legacy.features.registration.RegistrationValidator;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ViewIds;

public abstract class BaseActivity extends BaseBindingActivity {
    /**
     * Subclasses decide when the given runnable runs; submitCode passes resetLoading here, so
     * loading lasts until it is invoked.
     */
    protected abstract void runDelayed(Runnable r2);

    protected final SubscriptionRepository presenter = new SubscriptionRepository();
    private Button submitButton;
    private EditText codeInput;

    /**
     * Kept in one field so updateSubmitState can attach and detach the same listener.
     */
    private View.OnClickListener submitClickListener = this::onSubmitClick;

    @Override
    protected void setupToolbar() {
        initToolbar();
        ViewUtils.blurBackground(findViewById(ViewIds.background), BrandingHelper.getAttrResourceId(this, ResourceIds2.resId2130970091), BrandingHelper.resolveAttrResId(this, ResourceIds2.resId2130970092));
        // Both view fields must be set before the watcher is added and before the closing
        // updateSubmitState call, since both read them.
        submitButton = findViewById(ViewIds.submitButton);

        codeInput = findViewById(ViewIds.codeInput);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a shown field error and rechecks whether the button may be
                // enabled.
                RegistrationValidator.hideFieldError(null, codeInput.getBackground(), ViewIds.codeInputError);
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeInput.setOnEditorActionListener(this::onEditorAction);

        RegistrationValidator.hideFieldError(null, codeInput.getBackground(), ViewIds.codeInputError);

        findViewById(ViewIds.scanButton).setOnClickListener(this::onScanClick);

        updateSubmitState();
    }

    /**
     * Leading and trailing spaces are dropped, so "  " counts as empty and " AB1 " yields "AB1".
     */
    public String getInputText() {
        return codeInput.getText().toString().trim();
    }

    protected TextView getInputView() {
        return codeInput;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code with a successful result is handled; a missing extra
        // leaves the field unchanged.
        if (resultCode == RESULT_OK && requestCode == 11001) {
            if (data != null && data.hasExtra("QR_CONTENT_EXTRA_KEY")) {
                // Setting the text fires the watcher, which clears the error and refreshes the
                // button before the code is submitted at once.
                codeInput.setText(data.getStringExtra("QR_CONTENT_EXTRA_KEY"));
                submitCode();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The pending-request flag is cleared first; the helper is then asked again, and the
        // scanner starts only if it returns true.
        MainApplication.getInstance().getSettings().setRequestingPermissions(false);
        if (PermissionHelper.requestCameraStorage(this)) {
            startScanner();
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.manualEntry;
    }

    private void updateSubmitState() {
        // Disabled when the trimmed input is empty or a submission is in progress; the listener is
        // removed as well, so a disabled button cannot submit.
        if (SafeValues.isTextEmpty(getInputText()) || loading) {
            submitButton.setActivated(false);
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(null);
        } else {
            submitButton.setActivated(true);
            submitButton.setEnabled(true);
            submitButton.setOnClickListener(submitClickListener);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = this.findViewById(ViewIds.toolbar);
        toolbar.setTitle(StringIds.manualEntryTitle);

        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.backArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

    }

    /**
     * Empty trimmed input moves focus to the field and blocks submission; any non-blank text
     * passes.
     */
    private boolean validateInput() {
        if (SafeValues.isTextEmpty(getInputText())) {
            codeInput.requestFocus();
            return false;
        }
        return true;
    }

    private void onSubmitClick(View view) {
        if (validateInput()) {
            submitCode();
        }
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Search and done are consumed even when nothing is submitted; the button is enabled just
        // before submitCode, which disables it again while loading.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            ViewUtils.hideSoftInput(textView);
            if (!loading && validateInput()) {
                submitButton.setActivated(true);
                submitButton.setEnabled(true);
                submitButton.setOnClickListener(submitClickListener);
                submitCode();
            }
            return true;
        }

        // Other actions only refresh the button and return false, so the default handling still
        // runs.
        updateSubmitState();
        return false;
    }

    private void onScanClick(View view) {
        if (PermissionHelper.requestCameraStorage(this)) {
            startScanner();
        }
    }

    private boolean loading;

    private void submitCode() {
        // Setting loading before updateSubmitState disables the button, which blocks a second
        // submission until resetLoading runs.
        loading = true;
        updateSubmitState();

        runDelayed(this::resetLoading);
    }

    private void resetLoading() {
        loading = false;
        updateSubmitState();
    }

    private void startScanner() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // 11001 is the request code matched in onActivityResult
        startActivityForResult(intent, 11001);
    }
}
