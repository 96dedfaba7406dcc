/*
 * Extends ProgramItemModel with an enabled flag set from the constructor. The parent receives all
 * other arguments in their order, with null as its second argument.
 */
package app.media

import android.net.Uri
import programs.ProgramItemModel

class MediaRequest : ProgramItemModel {

    override val enabled: Boolean

    constructor(
        title: String?,
        subtitle: String?,
        imageUri: Uri?,
        contentType: String?,
        order: Int?,
        absolute: Boolean,
        newItem: Boolean,
        description: String?,
        enabled: Boolean,
        ) : super(title, null, subtitle, imageUri, contentType, order, absolute, newItem, description) {
        this.enabled = enabled
    }
}
