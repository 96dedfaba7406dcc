/*
 * Collects bean definitions under an optional qualifier and turns them into a Koin
 * ScopeDefinition.
 */
package cp

import java.util.HashSet

/**
 * Scope definition: a qualifier with the definitions declared for it.
 */
class c_2(private var b: org.koin.core.qualifier.Qualifier?) {

    private var a: HashSet<org.koin.core.definition.BeanDefinition<out Any>> = HashSet()

    /**
     * Returns the live set, so additions made through it are included by a later call to a().
     */
    fun b(): HashSet<org.koin.core.definition.BeanDefinition<out Any>> = a

    fun c(): org.koin.core.qualifier.Qualifier? = b

    /**
     * Throws NullPointerException when the qualifier is null.
     */
    fun a(): org.koin.core.scope.ScopeDefinition {
        val scope = org.koin.core.scope.ScopeDefinition(b!!)
        scope.definitions.addAll(a)
        return scope
    }

    override fun toString(): String = "Scope['$b']"

    /**
     * Only the qualifier counts, so two instances holding different definitions but the same
     * qualifier are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is c_2) return false
        if (b != other.b) return false
        return true
    }

    override fun hashCode(): Int {
        return b?.hashCode() ?: 0
    }
}
