/*
 * Narrows an ObjectWithLinks to Identifiable with a cast, for use in an Rx map.
 */
package app.extradata

import com.fenveria.model.Identifiable
import com.fenveria.model.ObjectWithLinks
import io.reactivex.functions.Function

internal object IdentifiableCaster : Function<ObjectWithLinks, Identifiable> {
    override fun apply(input: ObjectWithLinks): Identifiable = input as Identifiable
}
