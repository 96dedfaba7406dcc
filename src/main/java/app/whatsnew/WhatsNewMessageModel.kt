/*
 * Immutable message identified by a key, with optional asset URL, title and body.
 */
package app.whatsnew

data class WhatsNewMessageModel internal constructor(
        val key: String,
        val assetUrl: String?,
        val title: String,
        val bodyText: String)
