/*
 * Hands out an ActivityComponent to any holder of an implementer.
 */
package app.di4

interface ComponentProvider {

    val component: ActivityComponent
}
