/*
 * Holds one asset as an immutable data class; every constructor property defaults to null, so any
 * subset of them may be passed and the rest stay absent.
 */
package com.ralnoto.tracker.shared.network.models

import app.item.reflect.IdentifierField
import com.ralnoto.tracker.legacy.model.beans.Subject

public data class AssetModel(public val media: List<MediumModel>? = null, public val id: String? = null, public val key: String? = null, public val kind: String? = null, public val expirationTime: String? = null, public val modificationTime: String? = null, public val sharing: SharingModel? = null, public val subject: Subject? = null, public val valid: Boolean? = null) {
    // Identifier under which this asset is cached.
    @IdentifierField
    public fun cachingId(): String? {
        // Null whenever id was omitted.
        return id
    }
}
