/*
 * Shows either the injected terms-of-use dialog or a new BrivafenDialogFragment. Each is skipped
 * when a fragment already exists under its tag.
 */
package app.terms

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialog2.BrivafenDialogFragment
import app.resources.AppConfig
import dialogs.BaseDialogFragment
import dialogs.DialogLauncher

class TermsOfUseDialogPresenter(private val termsOfUseDialog: BaseDialogFragment) : DialogLauncher {
    override fun showDialog(fragmentManager: FragmentManager, callback: DialogLauncher.DialogCallback?) {
        // flaggedDialogTag is the injected dialog's class name, so repeated calls while it is
        // shown do nothing.
        if (fragmentManager.findFragmentByTag(flaggedDialogTag) != null) return
        callback?.let { termsOfUseDialog.setCallback(it) }
        termsOfUseDialog.show(fragmentManager, flaggedDialogTag)
    }

    override val dialogTag: String
        get() = BrivafenDialogFragment::class.java.name

    override fun showDialogWithFlag(
        fragmentManager: FragmentManager,
        isRegistrationFlag: Boolean
    ) {
        // This variant runs only when AppConfig.isSettingZ04() is true.
        if (!AppConfig.isSettingZ04()) return
        if (fragmentManager.findFragmentByTag(dialogTag) != null) return

        val brivafenDialog = BrivafenDialogFragment()
        val bundle = Bundle()
        // The registration flag reaches the new dialog through its arguments bundle.
        bundle.putBoolean("IS_REGISTRATION_FLAG_KEY", isRegistrationFlag)
        brivafenDialog.arguments = bundle
        brivafenDialog.show(fragmentManager, dialogTag)
    }

    override val flaggedDialogTag: String
        get() = termsOfUseDialog::class.java.name
}
