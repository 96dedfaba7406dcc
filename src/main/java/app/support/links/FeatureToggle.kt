/*
 * Declares a stream reporting whether a feature is enabled.
 */
package app.support.links

import io.reactivex.Observable

interface FeatureToggle {

    fun observeEnabled(): Observable<Boolean>
}
