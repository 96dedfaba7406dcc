package challenge;

/**
 * How moves may enter an activity challenge: manual entries, automatic tracking, or both.
 */
public enum EntryMode {
    MANUAL_ENTRY_ONLY,
    AUTOMATIC_ONLY,
    MANUAL_ENTRY_AND_AUTOMATIC
}
