/*
 * A self-contained section view that inflates the last sync layout into itself, gets the shared
 * view model from its host, and rebinds the row whenever the view model publishes a last-sync UI
 * model. It binds only when its context is an Activity that is also a ViewModelStoreOwner and
 * LifecycleOwner; otherwise it logs or stays unbound.
 */
package app.tracker.lastsync

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ralnoto.tracker.legacy.utils.AppLog
import theme.ThemeHelper

class LastSyncTimeSectionView
                              constructor(context: Context,
                                          brandManager: ThemeHelper,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val parentActivity = context as? Activity
        parentActivity?.let(brandManager::applyBrandTheme)
        val viewHolder = LastSyncTimeViewHolder
                .create(this, true)

        val viewModelOwner = context as? ViewModelStoreOwner
        if (viewModelOwner != null) {
            // The view model is scoped to the host, so every section view in the same host shares
            // one instance and one subscription.
            val viewModel = ViewModelProvider(viewModelOwner).get(LastSyncTimeViewModel::class.java)
            val lifecycleOwner = context as? LifecycleOwner
            if (lifecycleOwner != null) {
                viewModel.lastSyncTimeData.observe(lifecycleOwner) {
                    val trackersLastSyncTimeUiModel = (it as? TrackersLastSyncTimeUiModel) ?: return@observe
                    if (parentActivity != null) {
                        // Binding is skipped when the context is not an Activity, since the link's
                        // navigation needs one.
                        viewHolder.bind(trackersLastSyncTimeUiModel, true, parentActivity, "")
                    }

                }
            } else {
                AppLog.logInfo("TrackersLastSyncTimeSectionView requires LifecycleOwner")
            }
        } else {
            AppLog.logInfo("TrackersLastSyncTimeSectionView requires ViewModelStoreOwner")
        }
    }
}
