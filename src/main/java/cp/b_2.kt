/*
 * Builds a Koin Module from the two flags, applies the declaration block to it and returns it.
 */
@file:JvmName("b_2")

package cp

fun a(
    createAtStart: Boolean = false,
    override: Boolean = false,
    moduleDeclaration: org.koin.core.module.Module.() -> Unit
): org.koin.core.module.Module {
    val registry = org.koin.core.module.Module(createAtStart, override)
    registry.moduleDeclaration()
    return registry
}
