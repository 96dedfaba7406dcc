/*
 * Declares a one-shot call yielding the support email subject and header.
 */
package app.support.links

import io.reactivex.Single

interface SupportInfoSource {

    operator fun invoke(): Single<SupportEmailDataModel>
}
