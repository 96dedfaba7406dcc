/*
 * Subclasses must supply links, a list of LinkNetwork entries.
 */
package com.fenveria.network.model

abstract class ObjectWithLinksNetwork {
    abstract val links: List<LinkNetwork>
}
