/*
 * Maps a FrequencyModel to FrequencyUiModel, taking the key from getType() and the text from
 * getTitle().
 */
package ui.model

import app.model2.FrequencyModel

fun FrequencyModel.toFrequencyUiModel() =
    FrequencyUiModel(
        key = getType(),
        text = getTitle()
    )
