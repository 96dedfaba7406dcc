/*
 * Exception subclass that carries only a message string, no cause.
 */
package app.errors

class ParseException2(msg: String) : java.lang.Exception(msg)
