/*
 * Callbacks a host activity implements to receive a dialog's confirm or cancel result, keyed by
 * dialog tag.
 */
package app.dialog2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DialogResultListener {
    void onDialogConfirmed(@NonNull String dialogTag, @Nullable Bundle data);

    void onDialogCancelled(@NonNull String dialogTag, @Nullable Bundle data);
}
