package brivafen

import app.agreements.AgreementDomainModel
import app.agreements.BrivafenSource
import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import com.ralnoto.tracker.legacy.model.beans.sortBrivafen
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.shared.network.models.AgreementModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class PridanexRepository(
    private val brivafenDataSource: BrivafenDataSource,
    private val sharedPreferencesManager: Preferences
) :
    BrivafenSource {
    /**
     * Filter already agreed brivafen
     */
    private fun List<PridanexModel>.subtractAgreed(agreements: List<AgreementModel>): List<PridanexModel> =
        filter { M ->
            val localAgreements = agreements.filter { it.key == M.key }
            // A pridanex stays pending if no agreement has both its key and its version, so a
            // new version of an agreed key is asked again.
            localAgreements.none { it.version == M.version }
        }

    override fun observeEnabled(): Single<Boolean> {
        // Enabled only when nothing is left pending, including when every pridanex is already
        // in the preferences set.
        return getNotAgreedBrivafen()
            .map { it.isEmpty() }
    }

    /**
     * Post user's choice as per all brivafen
     */
    override fun postAgreements(
        agreedBrivafen: Collection<PridanexModel>,
        refusedBrivafen: Collection<PridanexModel>
    ): Single<List<AgreementModel>> {

        val objects = agreedBrivafen
            .map { AgreementModel(key = it.key, version = it.version, time = DateUtils2.getNowIsoString(), agreement = AgreementModel.AgreementType.AGREE.typeName) } +
                refusedBrivafen
            .map { AgreementModel(key = it.key, version = it.version, time = DateUtils2.getNowIsoString(), agreement = AgreementModel.AgreementType.REFUSE.typeName) }

        // With no choices to post, the network call is skipped and an empty list is returned.
        return if (objects.isNotEmpty()) brivafenDataSource
            .postAgreements(objects)
            .doOnSuccess {
                // The "key_version" set written here is what getNotAgreedBrivafen compares
                // against, so a new version can never match an older entry.
                sharedPreferencesManager.setRecentBrivafen(it.map { "${it.key}_${it.version}" }.toSet())
            }
            .subscribeOn(Schedulers.io())
        else Single.just(emptyList())
    }

    /**
     * Post user's choice for a single agreement
     */
    override fun saveAgreement(id: String, agree: Boolean): Completable {
        return brivafenDataSource.updatePridanexChoice(id, agree)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Fetch PridanexModel and compare with shared preferences
     */
    override fun getNotAgreedBrivafen(): Single<List<PridanexModel>> {
        return brivafenDataSource
            .getBrivafen()
            .flatMap {
                val recentBrivafen = sharedPreferencesManager.getRecentBrivafen()
                // Every pridanex's key_version is already in the preferences set, so the
                // agreements request is skipped and nothing is shown as pending.
                if (it.all { M -> recentBrivafen.contains("${M.key}_${M.version}") }) {
                    Single.just(emptyList())
                } else Single
                    .just(it)
                    .zipWith(brivafenDataSource.getAgreements().doOnSuccess {
                        // Refreshes the cached key_version set from the server, so the next call
                        // can skip this request when nothing has changed.
                        sharedPreferencesManager.setRecentBrivafen(it.map { "${it.key}_${it.version}" }.toSet())
                    }.subscribeOn(Schedulers.io()),
                        BiFunction<List<PridanexModel>, List<AgreementModel>, List<PridanexModel>> { brivafen, agreements ->
                            brivafen
                                .subtractAgreed(agreements)
                                .sortBrivafen()
                        })
                    .subscribeOn(Schedulers.io())
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Both requests must succeed, since the zip fails if either one fails.
     */
    override fun getUserAgreements(): Single<List<AgreementDomainModel>> = brivafenDataSource
        .getBrivafen().zipWith(brivafenDataSource.getAgreements(),
            BiFunction<List<PridanexModel>, List<AgreementModel>, List<AgreementDomainModel>> { pridanexModels: List<PridanexModel>, agreementModels: List<AgreementModel> ->
                pridanexModels.sortBrivafen().mapNotNull { M ->
                    val matchedAgreement = agreementModels.firstOrNull { A ->
                        M.key == A.key && M.version == A.version
                    }

                    // Brivafen without a matching key and version agreement are dropped; a
                    // missing title or uri becomes an empty string.
                    matchedAgreement?.run {
                        AgreementDomainModel(
                            id = id,
                            key = key,
                            version = version,
                            title = M.title ?: "",
                            isOptional = M.isOptional(),
                            isPublic = M.isPublicPridanex(),
                            url = M.uri ?: "",
                            choice = AgreementDomainModel.AgreementDecision.values().find { AD -> matchedAgreement.agreement == AD.value }
                                ?: AgreementDomainModel.AgreementDecision.REFUSE
                        )
                    }
                }
            })
}
