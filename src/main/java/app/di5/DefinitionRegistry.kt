package app.di5

import app.definitions.DefinitionRegistry as DefinitionModule
import app.graph.RootContainer
import cp.c_2 as ScopeDeclaration
import java.util.concurrent.ConcurrentHashMap

class DefinitionRegistry  {
    /**
     * Both maps are keyed by strings and are concurrent, so registration may run from several
     * threads.
     */
    private val definitions: ConcurrentHashMap<String, org.koin.core.scope.ScopeDefinition> = ConcurrentHashMap()
    private val factories: ConcurrentHashMap<String, scope.Scope> = ConcurrentHashMap()

    fun getDefinitions(): Collection<org.koin.core.scope.ScopeDefinition> =
        definitions.values

    /**
     * Load definition modules
     * @param modules dependencies modules
     */
    fun registerModules(modules: Iterable<DefinitionModule>) {
        modules.forEach { registerModule(it) }
    }

    /**
     * Register definitions in container
     * @param module definition module
     */
    private fun registerModule(module: DefinitionModule) {
        module.configs.forEach { registerDefinition(it) }
    }

    /**
     * Register definition in registry, merging it into an existing one with the same qualifier
     * @param scopeDefinition declared scope
     */
    private fun registerDefinition(scopeDefinition: ScopeDeclaration) {
        // The qualifier's string form is the key, so qualifiers with equal strings merge into one
        // entry.
        definitions.compute(scopeDefinition.c().toString()) { _, existingScopeDefinition ->
            if (existingScopeDefinition == null) {
                scopeDefinition.a()
            } else {
                // A later module with the same qualifier adds its definitions to the existing scope
                // instead of replacing it.
                existingScopeDefinition.definitions.addAll(scopeDefinition.b())
                existingScopeDefinition
            }
        }
    }

    fun registerRootFactory(koin: RootContainer) {
        registerFactory(koin.root)

    }

    private fun registerFactory(factory: scope.Scope) {
        // Registering another factory with the same id replaces the earlier one.
        factories[factory.id] = factory
    }
}
