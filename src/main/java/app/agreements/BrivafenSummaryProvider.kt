package app.agreements

import app.support.links.PridanexRepository
import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import io.reactivex.Single

/**
 * Whether the user has accepted every brivafen document, and the documents still waiting for an
 * answer.
 */
class BrivafenSummaryProvider(private val brivafenRepository: BrivafenSource) : PridanexRepository {

    override fun observeAcceptedState(): Single<Boolean> = brivafenRepository.observeEnabled()

    override fun observeBrivafen(): Single<List<PridanexModel>> = brivafenRepository.getNotAgreedBrivafen()
}
