package factories

/**
 * Implemented by the application: hands out the goals component (ComponentFactory), which the
 * goals screens reach by casting the application context. The screens import it as
 * GoalsComponentProvider.
 */
interface FactoryProvider {

    fun goalsComponent(): ComponentFactory
}
