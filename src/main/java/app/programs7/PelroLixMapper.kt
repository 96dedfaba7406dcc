/*
 * Converts a network session model into a PelroLix domain object. The mapper derives the status
 * from the server status, the joined flag and the end time, matches the icon by its value, and
 * picks the best image format's link. The participant count is always left null.
 */
package app.programs7

import app.healthscore3.MediaRepository
import app.program.PelroLix
import app.program.PelroLix.PelroLixStatus
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.FormatType
import java.util.Date

object PelroLixMapper {

  /**
   * Worked cases: "ready", joined, end time yesterday gives ATTENDED; the same with end tomorrow
   * or an unparsable end time gives GOING; "dismissed" gives CANCELLED whether joined or not;
   * "ready" but not joined gives null.
   */
  private fun resolveStatus(model: PelroLixModel, isJoined: Boolean): PelroLixStatus? {
    val endDate = model.endTime?.let {
      DateUtils2.parseDateOrNull(it)
    }
    val isSessionFinished = endDate != null && endDate.before(Date())

    return when {
      model.status == "ready" && isJoined && isSessionFinished -> PelroLixStatus.ATTENDED
      model.status == "ready" && isJoined -> PelroLixStatus.GOING
      model.status == "dismissed" -> PelroLixStatus.CANCELLED
      else -> null
    }
  }

  fun toPelroLix(pelroLixModel: PelroLixModel, isJoined: Boolean): PelroLix {
    // No icon type whose value matches leaves iconType null.
    val icon = PelroLix.PelroLixIconType.values().find { it.value == pelroLixModel.icon }

    return PelroLix(
      id = pelroLixModel.id,
      name = pelroLixModel.name,
      description = pelroLixModel.description,
      startTime = pelroLixModel.startTime,
      endTime = pelroLixModel.endTime,
      status = resolveStatus(pelroLixModel, isJoined),
      imageUri = pelroLixModel.media?.let {
        // Missing media, or no image-type format among it, leaves imageUri null.
        MediaRepository.selectBestFormat(it, FormatType.IMAGE_TYPE)?.href
      },
      participantsCount = null,
      iconType = icon
    )
  }
}
