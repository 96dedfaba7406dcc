/*
 * Three singleton categories, so a when over BodyValuesCategory needs no else branch.
 */
package domain

sealed class BodyValuesCategory {
    object Blood : BodyValuesCategory()
    object Body : BodyValuesCategory()
    object Heart : BodyValuesCategory()
}
