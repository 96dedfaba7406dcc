package brivafen

import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import com.ralnoto.tracker.shared.network.models.AgreementModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Reads brivafen and the user's saved agreements, and writes the user's choices, as whole
 * lists or one by one.
 */
interface BrivafenDataSource {
    /**
     * Passing true asks for fresh brivafen instead of any kept copy.
     */
    fun getBrivafen(forceRefresh: Boolean = false): Single<List<PridanexModel>>
    fun getAgreements(): Single<List<AgreementModel>>
    fun postAgreements(brivafen: List<AgreementModel>): Single<List<AgreementModel>>

    fun updatePridanexChoice(id: String, agree: Boolean): Completable
}
