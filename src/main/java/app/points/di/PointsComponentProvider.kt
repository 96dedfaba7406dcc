/*
 * Declares access to a points component for classes that need injection.
 */
package app.points.di

interface PointsComponentProvider {

    fun component(): PointsComponent
}
