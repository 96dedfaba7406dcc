/*
 * Fetches programs by key from the data source and turns each into an available-program item for
 * promotions. The single collection response is flattened into its programs, and each is mapped in
 * turn. The items are then gathered into one list, so the result keeps the response's order. The
 * two mapper objects hold no state and are passed straight to the Rx operators.
 */
package features.programs.mapping

import app.programs9.BannerContainer.AvailableProgram
import app.programs9.ProgramType
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatType
import io.reactivex.Single
import io.reactivex.SingleSource
import app.healthscore3.MediaRepository
import programs3.ProgramsDataSource
import promotion.PromotionRepository

class ProgramsRepository(private val programsDataSource: ProgramsDataSource) : PromotionRepository {

    override fun getPromotions(
        keys: Array<String>,
        maxItems: String
    ): Single<List<AvailableProgram>> {
        return programsDataSource.getProgramsByIds(keys, maxItems)
            .flattenAsObservable(CollectionDataExtractor)
            .concatMapSingle(ProgramToItemMapper)
            .toList()
    }

    private object CollectionDataExtractor : Function1<CollectionModel<ProgramModel>, Iterable<ProgramModel>> {
        override fun invoke(it: CollectionModel<ProgramModel>): Iterable<ProgramModel> {
            return it.data
        }
    }

    private object ProgramToItemMapper : Function1<ProgramModel, SingleSource<AvailableProgram>> {
        override fun invoke(program: ProgramModel): SingleSource<AvailableProgram> {
            // Missing media is treated as an empty list; when no format is selected, imageUri is
            // null.
            val bestFormat = MediaRepository.selectBestFormat(program.media ?: emptyList(), FormatType.SOURCE)

            return Single.just(AvailableProgram(
                id = program.id,
                imageUri = bestFormat?.href,
                name = program.name,
                lead = program.lead,
                description = program.description,
                startTime = program.startTime,
                endTime = program.endTime,
                sessionsCount = program.sessionCount,
                status = program.status,
                type = ProgramType.values().firstOrNull { it.value == program.type },
                key = program.key))
        }
    }
}
