/*
 * Maps a domain model to a wheel list item, and returns null when the model isn't a
 * WheelDomainModel. An error flag yields a static item and a locked flag yields a spacer.
 * Otherwise it builds a WheelUiModel from the score text, a score description and one sector model
 * per domain sector, with each sector scaled against maxHsValue and given a style attribute by its
 * key.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import com.ralnoto.tracker.shared.R
import domain.DomainModel
import app.score.AdviceItemMapper
import app.score.ScoreTextMapper
import ui.row.UiModel
import app.wheel2.WheelDomainModel
import app.wheel2.WheelSectorKey
import wheel2.WheelSectorUiModel
import wheel2.WheelSpacerItem
import wheel2.WheelStaticItem
import wheel2.WheelUiModel

class WheelDomainMapper : AdviceItemMapper {
    override fun map(domainModel: DomainModel): UiModel? {
        return (domainModel as? WheelDomainModel)?.let { wheelDomainModel ->
            when {
                // Checked before isLocked, so the error item wins when both flags are set.
                wheelDomainModel.isHsError -> WheelStaticItem()
                wheelDomainModel.isLocked -> WheelSpacerItem()
                else -> {
                    val hsValue = wheelDomainModel.hsValue
                    WheelUiModel(
                        hsValue,
                        ScoreTextMapper.getScoreDescription(hsValue.toIntOrNull()),
                        wheelDomainModel.sectors.map { sector ->
                            val styleAttribute = when (sector.key) {
                                WheelSectorKey.FirstSector -> R.attr.wheelSectorStyleA
                                WheelSectorKey.SecondSector -> R.attr.wheelSectorStyleB
                                WheelSectorKey.ThirdSector -> R.attr.wheelSectorStyleC
                                WheelSectorKey.FourthSector -> R.attr.wheelSectorStyleD
                                WheelSectorKey.FifthSector -> R.attr.wheelSectorStyleE
                                WheelSectorKey.SixthSector -> R.attr.wheelSectorStyleF
                                WheelSectorKey.SeventhSector -> R.attr.wheelSectorStyleG
                            }
                            val value = sector.value
                            WheelSectorUiModel(
                                sector.key,
                                sector.value,
                                // Share of the maximum value; the divisor is kept at least 1
                                value?.toInt()?.toFloat()?.div(wheelDomainModel.maxHsValue.coerceAtLeast(1)), styleAttribute
                            )
                        }
                    )
                }
            }
        }
    }
}
