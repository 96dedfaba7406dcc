/*
 * Top-level factory that returns a new holder built with no values.
 */
package app.varargs

fun empty(): VarargsHolder {
    return VarargsHolder()
}
