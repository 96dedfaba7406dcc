/*
 * Holds a video program's optional title, body and image URI, plus a required numeric importance.
 */
package app.sections2

import domain.DomainModel

data class VideoProgramDomainModel(
    val title: String?,
    val body: String?,
    val imageUri: String?,
    val importance: Double
) : DomainModel
