package app.eldazo

/**
 * One entry of a sections list: a title or a deeplink row.
 */
interface EldaZoItem
