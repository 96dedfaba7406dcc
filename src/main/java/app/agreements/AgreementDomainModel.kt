package app.agreements

/**
 * One agreement of the user joined with the pridanex it answers: its title, link, whether it is
 * optional or public, and the user's choice.
 */
data class AgreementDomainModel(
    val id: String?,
    val key: String,
    val version: String,
    val title: String,
    val isOptional: Boolean,
    val isPublic: Boolean,
    val url: String,
    val choice: AgreementDecision
) {

    /**
     * The user's decision; value is the text form the server stores in an agreement.
     */
    enum class AgreementDecision(val value: String) {
        AGREE("agree"),
        REFUSE("refuse")
    }
}
