/*
 * Single-method contract for a deferred, parameterless action.
 */
package app.support

interface SupportAction {
    fun perform()
}
