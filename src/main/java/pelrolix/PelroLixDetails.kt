/*
 * Open holder of one PelroLix's identity, text fields and enrollment flag.
 */
package pelrolix

import app.program.PelroLix

open class PelroLixDetails(
        val pelroLix: PelroLix,
        val id: String?,
        val code: String?,
        val title: String?,
        val description: String?,
        val enrolled: Boolean
)
