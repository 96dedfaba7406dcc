/*
 * Maps locally handled deep links to web paths; title returns the full link string.
 */
package app.deeplink

import app.score.Titled

/**
 * Deep link functions overwrite
 */
enum class DeeplinkFunction(private val deeplink: String, val path: String) : Titled {
    BIOMETRIC("healthapp://functions/biometric", "/biometric"),
    ;

    override val title: String get() = deeplink
}
