/*
 * Describes a page by id, kind and key, with optional section keys.
 */
package domain

data class PageDomainModel(
    val id: String,
    val kind: String,
    val key: String,
    val sectionsKeys: List<String>?,
)
