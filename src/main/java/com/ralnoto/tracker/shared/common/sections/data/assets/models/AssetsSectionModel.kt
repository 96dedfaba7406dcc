/*
 * Section model that carries only a key, so equality compares that key alone.
 */
package com.ralnoto.tracker.shared.common.sections.data.assets.models

data class AssetsSectionModel(val key: String)
