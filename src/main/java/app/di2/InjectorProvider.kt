package app.di2

/*
* It makes it easy to get a reference to the ActivityInjector.
* */
interface InjectorProvider {
    /**
     * Implementers hand out the ActivityInjector, so callers can reach it through this interface
     * without knowing the concrete type.
     */
    val injector: ActivityInjector
}
