package app.agreements

import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import com.ralnoto.tracker.shared.network.models.AgreementModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The agreements (brivafen) repository that BrivafenModule binds to brivafen.PridanexRepository
 * and hands to the agreement submitter, the summary and the status query.
 */
interface BrivafenSource {
    fun observeEnabled(): Single<Boolean>

    fun postAgreements(
        agreedBrivafen: Collection<PridanexModel>,
        refusedBrivafen: Collection<PridanexModel>
    ): Single<List<AgreementModel>>

    fun saveAgreement(id: String, agree: Boolean): Completable

    fun getNotAgreedBrivafen(): Single<List<PridanexModel>>

    fun getUserAgreements(): Single<List<AgreementDomainModel>>
}
