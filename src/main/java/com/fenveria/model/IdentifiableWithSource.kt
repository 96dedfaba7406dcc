/*
 * Adds a nullable source string to every Identifiable subclass.
 */
package com.fenveria.model

abstract class IdentifiableWithSource : Identifiable() {
    abstract val source: String?
}
