/*
 * Adds an enabled flag to the program details and passes every other constructor argument
 * unchanged to the parent.
 */
package app.program.session

import app.program.PelroLix
import pelrolix.PelroLixDetails

class ExtendedPelroLix(
    pelroLix: PelroLix,
    id: String?,
    code: String?,
    title: String?,
    description: String?,
    enrolled: Boolean,
    val enabled: Boolean
) : PelroLixDetails(pelroLix, id, code, title, description, enrolled)
