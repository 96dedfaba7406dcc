package links

import com.ralnoto.tracker.shared.network.models.LinkModel

/**
 * Link lookup on the network models' links (app.net.links.LinkUtils does the same on the legacy
 * Link beans).
 */
object LinkUtils {

    /**
     * Href of the first link whose rel equals [rel]; null when there is none or [links] is null.
     */
    @JvmStatic
    fun findHref(links: List<LinkModel>?, rel: String): String? {
        return links?.firstOrNull { it.rel == rel }?.href
    }
}
