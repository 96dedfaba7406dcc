@file:JvmName("b_2")

package cp

/**
 * Both flags are passed to the registry before the block runs, so every definition the block
 * declares sees them.
 */
fun a(
    createAtStart: Boolean = false,
    override: Boolean = false,
    moduleDeclaration: wo.a_2.() -> Unit
): wo.a_2 {
    val registry = wo.a_2(createAtStart, override)
    registry.moduleDeclaration()
    return registry
}
