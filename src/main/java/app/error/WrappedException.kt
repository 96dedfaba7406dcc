/*
 * Wraps another throwable as its cause; through Exception(Throwable), its message becomes the
 * cause's toString().
 */
package app.error

class WrappedException(cause: Throwable) : Exception(cause)
