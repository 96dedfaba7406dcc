/*
 * Describes one service with its subject, parameters and links; each constructor argument defaults
 * to null or an empty list, so any subset may be passed.
 */
package com.ralnoto.tracker.shared.network.models

data class ServiceModel(
    val id: String? = null,
    val kind: String? = null,
    val subject: SubjectModel? = null,
    val valid: Boolean? = null,
    val modificationTime: String? = null,
    val key: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val description: String? = null,
    val parameters: List<ServiceParameterModel> = ArrayList(),
    val links: List<LinkModel> = ArrayList()
)
