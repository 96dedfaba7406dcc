package talrolix

import domain.DomainModel

/**
 * The TalroLix messages shown on the home page, in display order, as one domain item.
 */
data class TalroLixDomainModel(val items: List<TalroLixMessageDomainModel>) : DomainModel {

    fun messages(): List<TalroLixMessageDomainModel> = items
}
