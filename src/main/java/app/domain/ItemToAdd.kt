package app.domain

/**
 * A closed set of singleton cases, so a when over ItemToAdd can be exhaustive without an else
 * branch.
 */
sealed class ItemToAdd {
    object Selected : ItemToAdd()
    object Today : ItemToAdd()
    object Past : ItemToAdd()
    object Blank : ItemToAdd()
    object Flagged : ItemToAdd()
    object Locked : ItemToAdd()
    object Completed : ItemToAdd()
    object Unsaturated : ItemToAdd()
    object Future2 : ItemToAdd()
    object Missed : ItemToAdd()
    object Skipped : ItemToAdd()
}
