package com.ralnoto.tracker.legacy.features.registration

import com.ralnoto.tracker.legacy.model.beans.PridanexModel

/**
 * Supplies the brivafen that PridanexListRenderer shows.
 */
interface PridanexSource {

    val brivafen: List<PridanexModel>
}
