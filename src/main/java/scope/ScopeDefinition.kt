/*
 * Pairs a Koin qualifier with a mutable set of bean definitions. Equality and hashing use only the
 * qualifier, so two instances with different sets still compare equal.
 */
package scope

import org.koin.core.definition.BeanDefinition
import org.koin.core.qualifier.Qualifier

class ScopeDefinition(val qualifier: Qualifier) {
    private val scopes: HashSet<BeanDefinition<*>> = hashSetOf()
    fun getScopes(): HashSet<BeanDefinition<*>> {
        return scopes
    }


    override fun equals(other: Any?): Boolean =
        this === other || other is ScopeDefinition && qualifier == other.qualifier

    override fun hashCode(): Int = qualifier.hashCode()

    override fun toString() = "ScopeDefinition(qualifier=$qualifier)"
}
