/*
 * Lists the dashboard section kinds, each tied to the string that SectionFactory matches to pick a
 * service.
 */
package app.dashboard.sections

import app.score.Titled

enum class SectionType(private val value: String) : Titled {

    HEALTHSCORE("healthscore"),
    MESSAGES("messages"),
    WHATS_NEXT("whats_next"),
    PROGRAMS("programs"),
    DASHBOARD("dashboard"),
    GOALS("goals"),
    CHALLENGES("challenges"),
    ACHIEVEMENTS("achievements"),
    WHEEL("wheel"),
    ARTICLES("articles"),
    HS_SUMMARY("hs_summary"),
    JOINED_PROGRAM_SESSIONS("joinedprogramsessions"),
    TRACKERS_LAST_SYNC("trackerslastsync");

    /**
     * Exposes the constructor string unchanged, e.g. WHEEL.title is "wheel".
     */
    override val title: String get() = value
}
