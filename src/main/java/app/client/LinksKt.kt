/*
 * Finds a link's href by rel in a nullable link list, either throwing or returning an empty string
 * when the lookup fails.
 */
package app.client

import com.fenveria.network.model.LinkNetwork

/**
 * The first entry with a matching rel wins; a null list, a missing rel or a null href all end in
 * IllegalArgumentException.
 */
internal fun List<LinkNetwork>?.findLinkHref(rel: String): String =
    requireNotNull(this) { "links can not be null" }
        .firstOrNull { it.rel == rel }
        ?.href
        ?: throw IllegalArgumentException("rel $rel not in links")

internal fun List<LinkNetwork>?.findLinkHrefOrEmpty(rel: String): String {
    return try {
        findLinkHref(rel)
    } catch (e: IllegalArgumentException) {
        ""
    }
}
