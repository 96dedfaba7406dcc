/*
 * A read-only view of an issued token in which every field may be null.
 */
package app.auth.token

interface Token2 {
    val accessToken: String?

    val expiresIn: Long?

    val refreshToken: String?
}
