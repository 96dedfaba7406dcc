/*
 * Builds links by joining Endpoint titles and keys with a slash, e.g. challengeLink("abc") gives
 * resources/challenge/abc and buildLink("42") gives functions/goals/42.
 */
package deeplink3

import links.LinkBuilder

class EndpointUrlBuilder : LinkBuilder {
    override fun challengeLink(key: String): String {
        return Endpoint.RESOURCES_CHALLENGE.title + "/" + key
    }

    override fun challengesLink(): String =
        Endpoint.CHALLENGES.title

    override fun buildLink(key: String): String {
        return Endpoint.GOALS.title + "/" + key
    }
}
