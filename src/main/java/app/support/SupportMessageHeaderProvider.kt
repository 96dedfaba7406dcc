/*
 * Produces the support e-mail's subject and header text as one SupportEmailDataModel. When
 * multi-tenant, each text comes from the remote string catalog under a fixed key; otherwise it
 * comes from a bundled string resource. The two Singles are zipped, so the result emits only after
 * both succeed, and an error in either one fails it.
 */
package app.support

import app.ids.StringIds
import app.strings.StringsRepository
import app.support.links.SupportEmailDataModel
import app.support.links.SupportInfoSource
import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single
import app.resources.AppConfig
import app.resources.MainApplication

class SupportMessageHeaderProvider(private val urisRepository: StringsRepository) :
    SupportInfoSource {
    override fun invoke(): Single<SupportEmailDataModel> {
        val header: Single<OptionalValue<String>>

        if (AppConfig.isMultiTenant()) {
            header = urisRepository.getStringByKey("support_msg_header")
        } else {
            header = Single.just(
                OptionalValue<String>(MainApplication.getInstance().getString(StringIds.supportInfoHeader))
            )
        }

        val subject: Single<OptionalValue<String>>

        if (AppConfig.isMultiTenant()) {
            subject = urisRepository.getStringByKey("support_msg_subject")
        } else {
            subject = Single.just(OptionalValue(MainApplication.getInstance().getString(StringIds.supportMsgSubject)))
        }

        return header.zipWith<OptionalValue<String>, SupportEmailDataModel>(
            subject,
            HeaderSubjectCombiner
        )
    }

    private object HeaderSubjectCombiner :
        (OptionalValue<String>, OptionalValue<String>) -> SupportEmailDataModel {
        override fun invoke(
            header: OptionalValue<String>,
            subject: OptionalValue<String>
        ): SupportEmailDataModel {
            // Argument order is subject first, header second, and a missing value becomes an empty
            // string; for example, no header in the catalog gives SupportEmailDataModel(subject,
            // "").
            return SupportEmailDataModel(
                subject.value ?: "",
                header.value ?: ""
            )
        }
    }

}
