/*
 * One partner session: id and name are required, while description, image, content and icon are
 * all optional strings.
 */
package app.partner2

import domain.DomainModel

data class PartnerContentSession(
    val id: String,
    val name: String,
    val description: String?,
    val imageUri: String?,
    val contentUri: String?,
    val icon: String?
) : DomainModel
