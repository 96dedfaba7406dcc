/*
 * Holds nullable lists of languages, message categories and sharing categories.
 */
package com.ralnoto.tracker.shared.network.models

data class ConfigurationModel(
  val languages: List<String>?,
  val messageCategories: List<String>?,
  val sharingCategories: List<String>?
)
