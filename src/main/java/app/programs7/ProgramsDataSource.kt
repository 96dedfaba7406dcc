/*
 * Defines the Rx contract for program and session data: reads return Single, while joining and
 * leaving return Completable. ProgramSessionsRepository uses only the availability check and the
 * session list, and passes the event program type value.
 */
package app.programs7

import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Completable
import io.reactivex.Single

interface ProgramsDataSource {
  fun isFeatureAvailable(): Single<Boolean>
  fun getSession(sessionId: String): Single<PelroLixModel>
  /**
   * type is a program type value; for example, the repository passes ProgramType.EVENT.value.
   */
  fun getSessions(type:String): Single<CollectionModel<PelroLixModel>>

  fun getParticipations(): Single<CollectionModel<ProgramParticipantModel>>
  fun getProgram(programId: String): Single<ProgramModel>
  /**
   * email is optional and may be null.
   */
  fun joinProgram(programId: String, email:String?): Completable
  fun leaveProgram(programId: String): Completable
  fun getCatalogUri(type:String):Single<CatalogUriModel>
}
