package commandmenu

import androidx.fragment.app.DialogFragment
import io.reactivex.Single
import java.io.Serializable

/**
 * A command to be executed and displayed in the [CommandMenuDialog].
 *
 * @param label the label to be shown in the dialog as menu item
 * @param successTitle the title to be displayed in case of a success
 * @param successMessage the subtitle to be displayed in case of a success
 * @param errorTitle the title to be displayed in case of an error
 */
abstract class MenuCommand(
    val label: String,
    val successTitle: String,
    val successMessage: String,
    val errorTitle: String
) : Serializable {

    /**
     * Executes the command and returns a [Single] which gets emitted if the command has been executed successfully.
     */
    abstract fun run(): Single<Boolean>

    /**
     * An optional dialog to be shown if the user tapped on the menu item.
     */
    open fun createDialog(): DialogFragment? = null
}
