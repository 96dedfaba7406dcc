/*
 * Declares a singleton object with no members or state.
 */
package di3

object Kind
