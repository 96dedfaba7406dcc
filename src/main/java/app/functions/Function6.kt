package app.functions

/**
 * Six-argument function type that declares no invoke of its own.
 */
interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Function<R>
