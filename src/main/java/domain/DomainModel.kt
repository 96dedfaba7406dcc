package domain

/**
 * Marker for the values repositories and use cases hand to the mappers that turn them into rows.
 */
interface DomainModel
