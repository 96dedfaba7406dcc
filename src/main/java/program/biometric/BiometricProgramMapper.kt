/*
 * Adjusts the base program mapping for programs whose type value is "biometric": every mapped item
 * carries that flag, and biometric programs get no session count or count text.
 */
package program.biometric

import android.content.Context

import app.media.MediaRequest
import app.programs9.BannerContainer
import programs.ProgramItemModel
import programs.ui.ProgramMapperImpl

class BiometricProgramMapper : ProgramMapperImpl() {
    override fun map(programDomainModel: BannerContainer.AvailableProgram, context: Context): ProgramItemModel {
        return super.map(programDomainModel, context).run {
            // Rebuilds the base result as a MediaRequest, copying its fields and appending the
            // biometric flag.
            MediaRequest(title, description, imageUri, label, position, enabled, highlighted, tag, isBiometric(programDomainModel))
        }
    }

    /**
     * Null here means biometric programs show no count, while others keep the base mapper's count.
     */
    override fun getSessionsCount(programDomainModel: BannerContainer.AvailableProgram): Int? {
        return if (isBiometric(programDomainModel)) {
            null
        } else {
            super.getSessionsCount(programDomainModel)
        }
    }

    override fun formatSessionsCount(programDomainModel: BannerContainer.AvailableProgram, withLabel: Boolean, context: Context): String? {
        return if (isBiometric(programDomainModel)) {
            null
        } else {
            super.formatSessionsCount(programDomainModel, withLabel, context)
        }
    }

    private fun isBiometric(programDomainModel: BannerContainer.AvailableProgram): Boolean {
        // A null type compares unequal, so such programs count as not biometric.
        return programDomainModel.type?.value == "biometric"
    }
}
