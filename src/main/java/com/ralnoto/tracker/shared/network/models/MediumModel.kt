/*
 * Holds one medium record; each property is nullable and defaults to null, so an empty instance
 * can be built and filled later.
 */
package com.ralnoto.tracker.shared.network.models

import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.Subject

/**
 * The generated equals and copy cover all fifteen properties, and copy keeps sharing the same
 * formats list.
 */
data class MediumModel (
    var formats: MutableList<FormatModel>? = null,
    var id : String? = null,
    var kind : String? = null,
    var links : List<Link>? = null,
    var modificationTime : String? = null,
    var subject : Subject? = null,
    var time : String? = null,
    var type : String? = null,
    var valid : Boolean? = null,
    var `object` : ObjectModel? = null,
    var commentCount : Int? = null,
    var creator : CreatorModel? = null,
    var sharing : SharingModel? = null,
    var classification: String? = null,
    var decision: String? = null,
)
