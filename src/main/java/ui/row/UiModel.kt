package ui.row

/**
 * Marker for anything a list screen shows as a row; adapters pick the view holder by the row's
 * type and diff rows with equals.
 */
interface UiModel
