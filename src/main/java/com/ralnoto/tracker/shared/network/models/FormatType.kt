/*
 * Maps each of three constants to the lowercase string in typeName.
 */
package com.ralnoto.tracker.shared.network.models

enum class FormatType(val typeName: String) {
    SOURCE("source"),
    THUMBNAIL("thumbnail"),
    IMAGE_TYPE("image")
}
