/*
 * Pairs a possibly null link with whether it is email or HTTPS.
 */
package app.support.links

data class LinkVariant(
    val link: String?,
    val type: LinkType
) {

    enum class LinkType { EMAIL, HTTPS }
}
