/*
 * Callback that receives the new boolean value whenever a state changes.
 */
package app.score

interface FlagListener {

    fun onStateChanged(value: Boolean)
}
