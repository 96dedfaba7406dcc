/*
 * Serves support contact, header, subject, footer and disclaimer texts as Rx Singles, each read
 * from the injected StringsRepository using a string key paired with a StringIds id. Only the
 * support link varies: AppConfig chooses between a remotely looked-up address and
 * SupportEmailActions.
 */
package app.about

import app.ids.StringIds
import app.resources.AppConfig
import app.strings.StringsRepository
import app.support.links.LinkVariant
import app.support.links.SupportRepository
import app.support2.SupportEmailActions
import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single
import schedulers.AppSchedulers

/**
 * The key and id passed in each method decide the text returned; the method name alone does not
 * say which key is read.
 */
class AboutInfoRepository(private val uriRepository: StringsRepository) : SupportRepository {

    companion object {}

    override fun observeSupportEmail(): Single<OptionalValue<String>> {
        return uriRepository.getString("about_company_address", StringIds.aboutCompanyAddress)
    }

    override fun observeSupportPhone(): Single<OptionalValue<String>> {
        return uriRepository.getString("company", StringIds.company)
    }

    override fun observeSupportLink(): Single<LinkVariant> {
        // With the flag on, the link comes from the "contact_email" key, is mapped to an EMAIL
        // link and is subscribed on the io scheduler. Otherwise SupportEmailActions supplies the
        // Single unchanged.
        return if (AppConfig.useRemoteContactEmail()) {
            uriRepository.getStringByKey("contact_email").map(EmailMapper).subscribeOn(AppSchedulers.io())
        } else {
            SupportEmailActions.getSupportUri()
        }
    }

    override fun observeHeader(): Single<OptionalValue<String>> {
        return uriRepository.getString("copyright", StringIds.copyright)
    }

    override fun observeSubject(): Single<OptionalValue<String>> {
        return uriRepository.getString("about_email_contact", StringIds.aboutEmailContact)
    }

    override fun observeFooter(): Single<OptionalValue<String>> {
        return uriRepository.getString("about_webpage", StringIds.aboutWebpage)
    }

    override fun observeTitle(): Single<OptionalValue<String>> {
        return uriRepository.getString("disclaimer_title", StringIds.disclaimerTitle)
    }

    override fun observeMessage(): Single<OptionalValue<String>> {
        return uriRepository.getString("disclaimer_text", StringIds.disclaimerText)
    }

    /**
     * Wraps the looked-up value as it stands into an EMAIL-typed LinkVariant.
     */
    private object EmailMapper : (OptionalValue<String>) -> LinkVariant {
        override fun invoke(email: OptionalValue<String>): LinkVariant {
            return LinkVariant(email.value, LinkVariant.LinkType.EMAIL)
        }
    }
}
