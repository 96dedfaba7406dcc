package banners

import app.programs9.BannerContainer
import domain.DomainModel

/**
 * The program banners of one section, in the order they are shown.
 */
data class BannerCollection(val banners: List<BannerContainer>) : DomainModel
