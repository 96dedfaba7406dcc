/*
 * Builds program list and card models from banner program data. Both map and toUiModel use the
 * same steps: status "dismissed" marks a program as cancelled, formatDates makes a date range
 * text, and applyCancelledLabel puts the cancelled label in front of it. toUiModel also chooses
 * partner-specific text, icons and visibility. Date formatting never throws: any failure there is
 * logged and gives an empty string.
 */
package programs.ui

import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import app.R
import com.ralnoto.tracker.legacy.utils.AppLog.logException
import com.ralnoto.tracker.legacy.utils.DateUtils.parseDateOrNull
import java.text.SimpleDateFormat
import locale.LocaleProvider
import programs.ProgramItemModel
import app.programs9.BannerContainer
import app.programs9.ProgramType
import programs.ui2.ProgramUiModel
import ui3.TemplateFormatter

open class ProgramMapperImpl : ProgramMapper {

    override fun map(
        programDomainModel: BannerContainer.AvailableProgram,
        context: Context
    ): ProgramItemModel {
        val isCancelled = programDomainModel.status == "dismissed"
        // Empty dates with a cancelled program still give the cancelled label alone.
        val dates = applyCancelledLabel(formatDates(programDomainModel, context), isCancelled, context)

        return ProgramItemModel(
            title = programDomainModel.name,
            subtitle = programDomainModel.lead,
            description = programDomainModel.description,
            imageUri = programDomainModel.imageUri?.let { Uri.parse(it) },
            label = dates,
            position = getSessionsCount(programDomainModel),
            enabled = !dates.isBlank() && !isCancelled,
            highlighted = !dates.isBlank() && isCancelled,
            tag = programDomainModel.id,
            action = programDomainModel.type
        )
    }

    private fun formatDates(
        from: BannerContainer.AvailableProgram,
        context: Context
    ): String {
        try {
            val dateFormat = try {
                // Builds a locale-specific pattern from the skeleton resource; if this fails, the
                // whole label becomes empty.
                SimpleDateFormat(
                    android.text.format.DateFormat.getBestDateTimePattern(
                        LocaleProvider.getLocale(),
                        context.getString(R.string.programs_date_skeleton)
                    ),
                    LocaleProvider.getLocale()
                )
            } catch (e: Throwable) {
                logException(e)
                return ""
            }

            val startDate =
                if (from.startTime.isNullOrBlank()) {
                    null
                } else {
                    try {
                        val date = parseDateOrNull(from.startTime)
                        // A date that cannot be parsed makes the !! throw; the catch turns that
                        // into null, the same as a missing time.
                        dateFormat.format(date!!)
                    } catch (ex: Throwable) {
                        null
                    }
                }

            val endDate = try {
                if (from.endTime.isNullOrBlank()) {
                    null
                } else {
                    try {
                        val date = parseDateOrNull(from.endTime)
                        dateFormat.format(date!!)
                    } catch (ex: Throwable) {
                        null
                    }
                }
            } catch (e: Throwable) {
                logException(e)
                return ""
            }

            // Both dates give "start - end"; one date fills the "date" placeholder of the start or
            // end template; none gives an empty string.
            return if (!startDate.isNullOrEmpty() && !endDate.isNullOrEmpty()) {
                "$startDate - $endDate"
            } else if (!startDate.isNullOrEmpty()) {
                TemplateFormatter.format(
                    context.getString(R.string.programs_section_start_date_label),
                    "date" to startDate
                )
            } else if (!endDate.isNullOrEmpty()) {
                TemplateFormatter.format(
                    context.getString(R.string.programs_section_end_date_label),
                    "date" to endDate
                )
            } else {
                ""
            }
        } catch (e: Throwable) {
            logException(e)
            return ""
        }
    }

    private fun applyCancelledLabel(
        dates: String,
        isCancelled: Boolean,
        context: Context
    ): String {
        // For example, cancelled with dates D gives the cancelled label, a space, then D;
        // cancelled with blank dates gives the label alone; not cancelled returns D as it is.
        return if (isCancelled && !dates.isBlank()) {
            context.getString(R.string.programs_cancelled_label) + " " + dates
        } else if (isCancelled) {
            context.getString(R.string.programs_cancelled_label)
        } else {
            dates
        }
    }

    fun toUiModel(
        programDomainModel: BannerContainer,
        context: Context
    ): ProgramUiModel {
        return when (programDomainModel) {
            is BannerContainer.AvailableProgram -> {
                val isCancelled = programDomainModel.status == "dismissed"
                val dates = applyCancelledLabel(formatDates(programDomainModel, context), isCancelled, context)
                // Partner programs get the bare count, their own placeholder icon, and neither
                // time field.
                val isPartnerProgram = programDomainModel.type == ProgramType.PARTNER
                val sessionsCountText = formatSessionsCount(programDomainModel, isPartnerProgram, context)
                val sessionsCount = programDomainModel.sessionsCount
                val progressPlaceholder = if (isPartnerProgram) {
                    ContextCompat.getDrawable(context, R.drawable.program_partner_placeholder)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.program_placeholder)
                }

                ProgramUiModel.AvailableProgram(
                    programId = programDomainModel.id,
                    title = programDomainModel.name,
                    description = programDomainModel.description,
                    image = programDomainModel.imageUri?.let { Uri.parse(it) },
                    time = dates,
                    sessionsCount = sessionsCount,
                    sessionsCountText = sessionsCountText,
                    sessionsCountIcon = progressPlaceholder,
                    isTimeFieldVisible = !dates.isBlank() && !isCancelled && !isPartnerProgram,
                    isCancelledTimeFieldVisible = !dates.isBlank() && isCancelled && !isPartnerProgram
                )
            }
            is BannerContainer.Empty -> ProgramUiModel.EmptyProgram
        }
    }

    /**
     * Used by map for the item position; toUiModel reads sessionsCount directly and does not call
     * this.
     */
    open fun getSessionsCount(
        programDomainModel: BannerContainer.AvailableProgram
    ): Int? {
        return programDomainModel.sessionsCount
    }

    open fun formatSessionsCount(
        programDomainModel: BannerContainer.AvailableProgram,
        isPartnerProgram: Boolean,
        context: Context
    ): String? {
        // A null count gives null text; for example, count 5 gives "5" for partners and otherwise
        // the template with sessions_count set to 5.
        return programDomainModel.sessionsCount?.let { count ->
            val sessionsCount = count.toString()
            if (isPartnerProgram) {
                sessionsCount
            } else {
                TemplateFormatter.format(
                    context.getString(R.string.programs_sessions_count),
                    "sessions_count" to sessionsCount
                )
            }
        }
    }
}
