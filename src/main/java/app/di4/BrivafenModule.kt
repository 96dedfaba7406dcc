package app.di4

import agreements.AgreementRepository
import app.agreements.AgreementSubmitter
import app.agreements.AgreementsQuery
import app.agreements.BrivafenSource
import app.agreements.BrivafenSummaryProvider
import app.support.links.PridanexUpdater
import com.ralnoto.tracker.legacy.utils.Preferences
import brivafen.PridanexRepository
import brivafen.BrivafenDataSource

/**
 * Bindings for brivafen. BrivafenSource is the hub that the submitter, the summary and the
 * status query all read from.
 */
class BrivafenModule {

    fun provideBrivafenAction(
        brivafenRepository: BrivafenSource
    ): PridanexUpdater = AgreementSubmitter(brivafenRepository)

    fun provideBrivafenDataSource(
        retrofitServices: RetrofitServices
    ): BrivafenDataSource = AgreementRepository(retrofitServices)

    /**
     * This combines the network data source with local preferences. Changing it affects all three
     * consumers below.
     */
    fun provideBrivafenRepository(
        brivafenDataSource: BrivafenDataSource,
        sharedPreferencesManager: Preferences
    ): BrivafenSource = PridanexRepository(
        brivafenDataSource, sharedPreferencesManager
    )

    /**
     * The return type is the app.support.links PridanexRepository, which is different from the
     * brivafen.PridanexRepository used above.
     */
    fun provideBrivafenSummary(
        brivafenRepository: BrivafenSource
    ): app.support.links.PridanexRepository =
        BrivafenSummaryProvider(brivafenRepository)

    fun provideBrivafenStatus(
        brivafenRepository: BrivafenSource
    ): AgreementsQuery = AgreementsQuery(brivafenRepository)
}
