/*
 * Exception subclass that carries a message and no cause.
 */
package app.errors

class ConfigException(s: String) : Exception(s)
