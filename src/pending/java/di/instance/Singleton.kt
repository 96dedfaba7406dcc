/*
 * Creates one object through create on the first resolve and returns it afterwards; a null from
 * create leaves it unset, so resolve throws.
 */
package di.instance

import di3.BeanDefinition

@Suppress("UNCHECKED_CAST")
class Singleton<T>(beanDefinition: BeanDefinition<T>) : BeanInstance<T>(beanDefinition = beanDefinition) {

    private var instance: T? = null

    override fun resolve(context: InstanceContext): T {
        if (instance == null) {
            instance = create(context)
        }
        return instance ?: throw IllegalStateException("Single instance created couldn't return value")
    }

}
