/*
 * Supplies the fixed list of support menu entries as a Single that emits at once. Each ActionItem
 * carries a title resource and uses its subtitle as a key naming the entry type; the support entry
 * appears only when includeSupport is true.
 */
package app.support.navigation

import com.zaldatix.mobile.mywellbeing.R
import domain.DomainModelCollection
import io.reactivex.Single
import aboutitems.ObservableResult
import app.support.AboutItemType
import app.support.ActionItem

class SupportNavItemsSource : ObservableResult {

    override fun navItems(includeSupport: Boolean): Single<DomainModelCollection> {
        val staticNavItemsList = mutableListOf<ActionItem>().apply {
            add(ActionItem(R.string.support_screen_faq_title, null, null, subtitle = AboutItemType.HELP.name))
            if (includeSupport) {
                add(ActionItem(R.string.support_screen_support_title, null, null, subtitle = AboutItemType.SUPPORT.name))
            }
            add(ActionItem(R.string.support_screen_about_title, null, null, subtitle = AboutItemType.ABOUT.name))
            add(ActionItem(R.string.support_screen_rate_app_title, null, null, subtitle = AboutItemType.RATE_APP.name))
            add(ActionItem(R.string.support_screen_legal_notice_title, null, null, subtitle = AboutItemType.LEGAL_NOTICE.name))
            // This entry uses a literal key rather than an AboutItemType name.
            add(ActionItem(R.string.accessibility, null, null, subtitle = "ACCESSIBILITY"))
        }
        return Single.just(DomainModelCollection(staticNavItemsList))
    }
}
