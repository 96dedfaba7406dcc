package links

/**
 * Builds the in-app deep links (paths of deeplink3.Endpoint) that the challenge and goal items
 * open: one challenge, the challenges list, one goal.
 */
interface LinkBuilder {
    fun challengeLink(key: String): String

    fun challengesLink(): String

    fun buildLink(key: String): String
}
