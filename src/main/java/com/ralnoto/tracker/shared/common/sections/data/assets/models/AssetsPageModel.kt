/*
 * Page data holding an id, kind, key and a nullable list of sections.
 */
package com.ralnoto.tracker.shared.common.sections.data.assets.models

data class AssetsPageModel(val id: String, val kind: String, val key: String, val sections: List<AssetsSectionModel>?)
