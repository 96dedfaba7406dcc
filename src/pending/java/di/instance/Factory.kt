/*
 * Builds a new object through create on every resolve call, with no caching.
 */
package di.instance

import di3.BeanDefinition

@Suppress("UNCHECKED_CAST")
class Factory<T>(beanDefinition: BeanDefinition<T>) : BeanInstance<T>(beanDefinition = beanDefinition) {

    override fun resolve(context: InstanceContext): T = create(context)

}
