package repository

/**
 * What the app's repositories and data sources have in common: cancel() stops work they have in
 * progress; by default there is none.
 */
interface Repository {
    fun cancel() {
    }
}
