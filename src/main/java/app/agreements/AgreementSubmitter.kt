package app.agreements

import app.support.links.PridanexUpdater
import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import io.reactivex.Completable

/**
 * Sends the user's answer to the brivafen dialog: the documents ticked as agreed, the others as
 * refused.
 */
class AgreementSubmitter(private val brivafenRepository: BrivafenSource) : PridanexUpdater {

    override fun replaceBrivafen(
        existingPridanex: Collection<PridanexModel>,
        updatedBrivafen: Collection<PridanexModel>
    ): Completable = brivafenRepository.postAgreements(existingPridanex, updatedBrivafen).ignoreElement()
}
