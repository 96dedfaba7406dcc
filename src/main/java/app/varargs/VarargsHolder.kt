/*
 * Wraps any number of values of any type in a private property.
 */
package app.varargs

class VarargsHolder(vararg values: Any){
    private val values = values
    companion object
}
