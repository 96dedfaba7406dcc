/*
 * Lists three scope kinds: Single, Factory and Scoped.
 */
package di3

enum class Scope {
    Single,
    Factory,
    Scoped
}
