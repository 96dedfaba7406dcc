package app.mapper

import com.fenveria.model.Link
import com.fenveria.network.model.LinkNetwork

/**
 * Mapper allowing to get a Model object from a Network object
 */
object LinkMapper {


    /**
     * Copies rel and href one for one; mapLink and toLinkNetwork are exact inverses of each other.
     */
    fun mapLink(link: LinkNetwork): Link {
        return Link(link.rel, link.href)
    }

    fun toLinkNetwork(link: Link): LinkNetwork {
        return LinkNetwork(link.rel, link.href)
    }


}
