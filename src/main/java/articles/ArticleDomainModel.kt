package articles

import domain.DomainModel

/**
 * Domain model object for an article
 */
data class ArticleDomainModel(val id: String,
                              val imageUri: String?,
                              val name: String?,
                              val lead: String?,
                              val description: String?,
                              val category: String?) : DomainModel
