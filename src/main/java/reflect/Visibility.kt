/*
 * The four visibility levels reported by Callable.visibility, which may be null.
 */
package reflect

enum class Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
