/*
 * An immutable event that carries whether an earning model is available; the flag is false by
 * default.
 */
package earnings

data class EarningModelChangedEvent(val isEarningModelAvailable: Boolean = false)
