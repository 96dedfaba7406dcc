/*
 * Exception subclass that carries a message and no cause.
 */
package app.errors

class StateException(msg: String) : Exception(msg)
