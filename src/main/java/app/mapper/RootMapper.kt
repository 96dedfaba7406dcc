/*
 * Converts the root network response into the domain Root. Only mapRoot is public; it builds each
 * part with the private helpers here or with CustomMapper and LinkMapper, and the private helpers
 * pass field values across unchanged.
 */
package app.mapper

import com.fenveria.model.Api
import com.fenveria.model.Configuration
import com.fenveria.model.Platform
import com.fenveria.model.Root
import com.fenveria.network.model.ApiNetwork
import com.fenveria.network.model.ConfigurationNetwork
import com.fenveria.network.model.PlatformNetwork
import com.fenveria.network.model.RootNetwork

object RootMapper {

    private fun mapApi(apiNetwork: ApiNetwork) =
        Api(version = apiNetwork.version)

    private fun mapConfiguration(network: ConfigurationNetwork) =
        Configuration(
            sharingCategories = network.sharingCategories,
            languages = network.languages,
            messageCategories = network.messageCategories
        )

    private fun mapPlatform(network: PlatformNetwork) =
        Platform(
            version = network.version,
            name = network.name
        )


    /**
     * Root takes its parts by position, so this argument order must match its constructor; links
     * are mapped one by one, so an empty list stays empty.
     */
    fun mapRoot(root: RootNetwork): Root {
        val api = mapApi(root.api)
        val custom = CustomMapper.mapCustom(root.custom)
        val links = root.links.map { link -> LinkMapper.mapLink(link) }
        val platform = mapPlatform(root.platform)
        val configuration = mapConfiguration(root.configuration)
        return Root(api, custom, links, platform, configuration)
    }

}
