/*
 * Pairs each medium type constant with the string it carries in typeName.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * Look up constants by comparing typeName rather than name, because the constant names differ from
 * their strings.
 */
enum class MediumType(val typeName: String) {

    PROFILE_TYPE ("profile"),
    IMAGE_TYPE ("image"),
    ASSET_TYPE ("asset"),
    ASSET_ICON_TYPE("assetIcon"),
    PHOTO_TYPE ("photo"),
    HEADER_TYPE ("header"),
    CONTEST_TYPE ("contest"),
    MAP_TYPE ("map"),
    SOURCE_TYPE ("source"),
    SOCIAL_TYPE ("social"),
    SMALL_TYPE ("small"),
    LOGO_TYPE ("logo"),
    BROKER_LOGO_TYPE ("brokerLogo"),
    BLOCK ("block"),
    ALLOW ("allow"),
}
