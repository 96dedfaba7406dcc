/*
 * Collects BeanDefinition instances and sets each one's created-at-start and override flags when
 * either the caller's Options or the registry-wide defaults ask for them.
 */
package app.definitions

import di3.Options
import org.koin.core.definition.BeanDefinition
import cp.c_2

class DefinitionRegistry(
    private val defaultEnabled: Boolean,
    private val defaultVisible: Boolean,
) {
    val definitions = arrayListOf<BeanDefinition<*>>()
    val configs = arrayListOf<c_2>()
    
    private fun applyOptions(definition: BeanDefinition<*>, options: Options) {
        // Because the values are OR-ed, a true default cannot be switched off per definition; for
        // example, defaultEnabled = true gives isCreatedAtStart = true even when options says
        // false.
        definition.options.isCreatedAtStart = options.isCreatedAtStart || defaultEnabled
        definition.options.override = options.override || defaultVisible
    }
    
    fun <T> register(definition: BeanDefinition<T>, options: Options) {
        applyOptions(definition, options)
        this.definitions.add(definition)
    }
}
