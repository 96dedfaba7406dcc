/*
 * Holds display data for one challenge row; ranking is two strings later filled into a format
 * string.
 */
package challenge

import android.net.Uri
import ui.row.UiModel

class ChallengeSectionItemUiModel(
        val imageUri: Uri?,
        val title: String?,
        val ranking: Pair<String, String>,
        val endDate: String,
        val link: String,
        val challengeType: ChallengeType
): UiModel
