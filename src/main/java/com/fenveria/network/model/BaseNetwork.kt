/*
 * Requires an id and links; subclasses may narrow links to non-null.
 */
package com.fenveria.network.model

abstract class BaseNetwork {
    abstract val id: String
    abstract val links: List<LinkNetwork>?
}
