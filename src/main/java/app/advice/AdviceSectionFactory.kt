/*
 * Lets the dashboard section factory build an advice-backed service for the advice section type,
 * and hands every other type to the base factory.
 */
package app.advice

import advice.AdviceRepository
import advice2.AdviceSectionSource
import advice2.AdviceSectionType
import android.content.Context
import api.BaseProgramService
import app.dashboard.sections.SectionFactory

class AdviceSectionFactory(
    context: Context,
    private val adviceRepository: Lazy<AdviceRepository>
) : SectionFactory(context) {

    override fun createService(sectionType: String): BaseProgramService {
        return if (sectionType == AdviceSectionType.ADVICE.title) {
            // The lazy repository is resolved only when an advice section is actually requested.
            AdviceSectionSource(adviceRepository.value)
        } else {
            super.createService(sectionType)
        }
    }
}
