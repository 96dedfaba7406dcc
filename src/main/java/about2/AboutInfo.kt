/*
 * Supplies display strings by asking a strings repository for each value under a string key
 * together with a resource id, and builds the contact address as a link. The contact link comes
 * from one of two sources, chosen by a config switch at call time: the repository's
 * "contact_email" entry, turned into an email link, or the support address.
 */
package about2

import app.ids.ResourceIdsTwo
import schedulers.AppSchedulers
import app.strings.StringsRepository
import app.support.links.LinkVariant
import app.support2.SupportEmailActions
import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single
import app.resources.AppConfig

class AboutInfo(private val uriRepository: StringsRepository) {

    fun aboutCompany() = uriRepository.getString("about_company", ResourceIdsTwo.aboutCompany)

    fun aboutWebpage() = uriRepository.getString("about_webpage", ResourceIdsTwo.aboutWebpage)

    fun aboutCompanyAddress() = uriRepository.getString("about_company_address", ResourceIdsTwo.aboutCompanyAddress)

    fun companyAddressTitle() = uriRepository.getString("company_address_title", ResourceIdsTwo.companyAddressTitle)

    fun contactEmail(): Single<LinkVariant> {

        // The repository's contact address is used only when enabled; otherwise the default support address.
        return if (AppConfig.isRemoteContactEmailEnabled()) {
            // The lookup runs on the io scheduler because of subscribeOn, and each emitted
            // OptionalValue is turned into an EMAIL LinkVariant by EmailMapper.
            uriRepository.getStringByKey("contact_email")
                .map { contactEmail -> EmailMapper(contactEmail) }
                .subscribeOn(AppSchedulers.io())
        } else {
            SupportEmailActions.getSupportUri()
        }


    }

    /**
     * Stateless, so a single shared instance serves every contactEmail call.
     */
    private object EmailMapper : Function1<OptionalValue<String>, LinkVariant> {
        override fun invoke(contactEmail: OptionalValue<String>): LinkVariant {
            return LinkVariant(contactEmail.value, LinkVariant.LinkType.EMAIL)
        }

    }

    fun aboutEmailContact() = uriRepository.getString("about_email_contact", ResourceIdsTwo.aboutEmailContact)

    fun copyright() = uriRepository.getString(
        "copyright", ResourceIdsTwo.copyright
    )

    companion object
}
