/*
 * Declares replacing an existing collection of Pridanex models with an updated one, signalling
 * completion.
 */
package app.support.links

import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import io.reactivex.Completable

interface PridanexUpdater {

    fun replaceBrivafen(
        existingPridanex: Collection<PridanexModel>,
        updatedBrivafen: Collection<PridanexModel>
    ): Completable
}
