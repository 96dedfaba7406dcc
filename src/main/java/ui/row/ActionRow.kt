/*
 * Row model holding an optional title and an action run with a Context.
 */
package ui.row

import android.content.Context

class ActionRow(val title: String?, val action: (Context) -> Unit) : UiModel
