/*
 * A list row with a title, an optional icon and a click callback.
 */
package rewards

import android.content.Context
import android.graphics.drawable.Drawable

class ActionItem(
    val title: String,
    val icon: Drawable?,

    val action: (Context) -> Unit
) : ListItem
