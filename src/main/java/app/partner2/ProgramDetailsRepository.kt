/*
 * Returns a partner content description by id; byKey is passed through as is, and only the
 * implementation decides what it changes.
 */
package app.partner2

import io.reactivex.Single

interface ProgramDetailsRepository {
    fun getProgramDetails(id: String, byKey: Boolean): Single<PartnerContentDescription>
}
