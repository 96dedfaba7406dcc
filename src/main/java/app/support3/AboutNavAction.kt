/*
 * Describes where a tap leads: an activity class or a type string.
 */
package app.support3

import kotlin.reflect.KClass

data class AboutNavAction(
    val actionClass: KClass<*>? = null,
    val type: String? = null
) {
    companion object
}
