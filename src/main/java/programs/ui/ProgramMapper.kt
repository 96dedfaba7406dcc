/*
 * Turns an available program from a banner container into a list item model.
 */
package programs.ui

import android.content.Context
import programs.ProgramItemModel
import app.programs9.BannerContainer

interface ProgramMapper {
    fun map(from: BannerContainer.AvailableProgram, context: Context): ProgramItemModel
}
