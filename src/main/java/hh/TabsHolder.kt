/*
 * Row holding a TabLayout with an upcoming tab and a past tab, each tagged with its SessionStatus.
 * Choosing a tab passes that status to the optional onSessionSelected callback.
 */
package hh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.ResourceIdsTwo
import app.ids.WidgetIds
import com.google.android.material.tabs.TabLayout
import programs.ProgramSessionsStatusSelectorUiModel.SessionStatus
import ui3.Recyclable

class TabsHolder(view: View, onSessionSelected: ((SessionStatus) -> Unit)?) : RecyclerView.ViewHolder(view), Recyclable {

    init {
        val tabs = itemView.findViewById<TabLayout>(WidgetIds.sessionTabs)
        tabs.addTab(tabs.newTab()
            .setText(itemView.context.getString(ResourceIdsTwo.upcomingTab))
            .setTag(SessionStatus.UPCOMING), true)
        tabs.addTab(tabs.newTab()
            .setText(itemView.context.getString(ResourceIdsTwo.pastTab))
            .setTag(SessionStatus.PAST))
        // The listener is registered after the tabs are added, so selecting UPCOMING during
        // construction does not call the callback.
        tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.tag as? SessionStatus)?.let { onSessionSelected?.invoke(it) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Tapping the tab that is already selected does not call the callback again.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun recycle() {
        super.recycle()
    }

    companion object TabsFactory {
        fun create(parent: ViewGroup, onSessionSelected: ((SessionStatus) -> Unit)?): TabsHolder {
            val view = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.detailsTabs, parent, false)
            return TabsHolder(view, onSessionSelected)
        }
    }
}
