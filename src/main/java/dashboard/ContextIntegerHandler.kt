package dashboard

import android.content.Context
import app.dashboard5.DashboardPresenter

/**
 * Opens the dashboard screen for the given id, if there is one.
 */
internal object ContextIntegerHandler : (Context, Int?) -> Unit {
    /**
     * A null id is ignored, so items without a target do nothing when tapped.
     */
    override fun invoke(context: Context, itemId: Int?) {
        if (itemId != null) DashboardPresenter.launchItemActivity(context, itemId)
    }
}
