/*
 * Exception subclass that carries only a message string, no cause.
 */
package app.errors

class ValueException(msg: String) : Exception(msg)
