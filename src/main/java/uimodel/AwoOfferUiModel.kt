package uimodel

/**
 * Whether the points screen has an offer to show in place of the points layout.
 */
data class AwoOfferUiModel(val hasAwoOffer: Boolean) {
    fun withAwoOffer(hasAwoOffer: Boolean): AwoOfferUiModel = copy(hasAwoOffer = hasAwoOffer)
}
