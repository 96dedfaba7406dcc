/*
 * Adds or strips a fixed origin prefix; stripping leaves strings without the prefix unchanged.
 */
package app.shealth

private const val S_HEALTH_ORIGIN_PREFIX = "samsunghealth-"

fun String.removeShealthOriginId() = removePrefix(S_HEALTH_ORIGIN_PREFIX)

fun String.shealthOriginId() = S_HEALTH_ORIGIN_PREFIX + this
