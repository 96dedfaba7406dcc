/*
 * Empty abstract base over the AndroidX DialogFragment, adding no behavior.
 */
package app.dialog2;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
}
