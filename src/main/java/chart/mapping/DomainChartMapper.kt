/*
 * Extends ChartMapper with two banner cases. A BannerCollection becomes one
 * ProgramsCollectionUiModel holding each banner converted by BiometricProgramMapper, an
 * AvailableProgram is mapped directly, and every other model falls through to the parent.
 */
package chart.mapping

import android.content.Context
import banners.BannerCollection
import app.programs9.BannerContainer
import domain.DomainModel
import charting.ChartMapper
import program.biometric.BiometricProgramMapper
import programs.ui2.ProgramsCollectionUiModel
import ui.row.UiModel

class DomainChartMapper(context: Context) : ChartMapper(context) {
	override fun map(domainModel: DomainModel): UiModel? {
		return when (domainModel) {
			is BannerCollection -> ProgramsCollectionUiModel(
				domainModel.banners.map {
					BiometricProgramMapper().toUiModel(
						it,
						context
					)
				}
			)
			is BannerContainer.AvailableProgram -> BiometricProgramMapper().map(domainModel, context)
			else -> super.map(domainModel)
		}
	}
}
