/*
 * Exception that carries a message plus the exception that caused it.
 */
package app.errors

class WrappedException(msg: String, parent: Exception) : Exception(msg, parent)
