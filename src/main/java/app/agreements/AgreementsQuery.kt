package app.agreements

import io.reactivex.Single

/**
 * The user's agreements as the agreements menu lists them; changing one saves the choice and
 * reads the list again.
 */
class AgreementsQuery(private val brivafenRepository: BrivafenSource) {

    fun getAgreements(): Single<List<AgreementDomainModel>> = brivafenRepository.getUserAgreements()

    fun getAgreementsFor(id: String, agreement: Boolean): Single<List<AgreementDomainModel>> =
        brivafenRepository.saveAgreement(id, agreement)
            .andThen(brivafenRepository.getUserAgreements())
}
