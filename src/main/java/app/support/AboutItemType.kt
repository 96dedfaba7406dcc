/*
 * Six constants naming kinds of entries for an about screen.
 */
package app.support

enum class AboutItemType {
    HELP,
    SUPPORT,
    ABOUT,
    SCIENCE,
    RATE_APP,
    LEGAL_NOTICE
}
