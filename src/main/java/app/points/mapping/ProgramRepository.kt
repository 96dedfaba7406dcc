/*
 * Resolves a promotion id into an AvailableProgram banner model by loading the program and then
 * its catalog URI from ProgramsDataSource. The program is looked up by key when isProgram is true
 * and by id otherwise. The chain is subscribed on the IO scheduler, so the data-source calls start
 * there and not on the caller's thread.
 */
package app.points.mapping

import app.rewards.PromotionRepository
import app.healthscore3.MediaRepository
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.programs9.BannerContainer.AvailableProgram
import app.programs9.ProgramType
import programs3.ProgramsDataSource

/**
 *  Loads promotions from the programs data source
 */
class ProgramRepository(private val programsDataSource: ProgramsDataSource) : PromotionRepository {

    override fun getPromotion(id: String, isProgram: Boolean): Single<AvailableProgram> {
        // check if it's program or campaign
        val programSource: Single<ProgramModel> = if (isProgram) {
            programsDataSource.getProgramByKey(id)
        } else {
            programsDataSource.getProgram(id)
        }

        // The banner is the best image format among the program's header media, and it stays null
        // when there is no media. The type is the first ProgramType whose value matches the
        // program's type, or null. An error from either lookup ends the Single with that error.
        return programSource
            .flatMap { program ->
                programsDataSource.getCatalogUri(program).flatMap { programUri ->
                    var bannerHref = program.media
                        ?.filter { it?.type == MediumType.HEADER_TYPE.typeName }
                        ?.let {
                            MediaRepository.selectBestFormat(it, FormatType.IMAGE_TYPE)
                        }?.href

                    val promotionModel = AvailableProgram(
                        id = program.id,
                        imageUri = bannerHref,
                        name = program.name,
                        lead = program.lead,
                        description = program.description,
                        startTime = program.startTime,
                        endTime = program.endTime,
                        sessionsCount = program.sessionCount,
                        status = program.status,
                        uri = programUri.value?.uri,
                        type = ProgramType.values().firstOrNull { it.value  == program.type }
                    )

                   Single.just(promotionModel)
                }
            }
            .subscribeOn(Schedulers.io())
    }
}
