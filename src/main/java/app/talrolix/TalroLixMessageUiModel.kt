/*
 * Holds one message row's texts, icon, state flags and the handler that receives the tapped view.
 */
package app.talrolix

import android.net.Uri
import android.view.View

class TalroLixMessageUiModel(
    val identifier: String,
    val iconUri: Uri,
    val title: String,
    val subtitle: String?,
    private val detail: String?,
    val enabled: Boolean,
    val highlight: Boolean?,
    val onMessageClick: (View) -> Unit
)
