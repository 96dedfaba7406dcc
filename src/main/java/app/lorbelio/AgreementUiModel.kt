/*
 * Holds one agreement row's display data: id, built title, optional flag, link, and the user's
 * current agree or refuse choice.
 */
package app.lorbelio

import ui.row.UiModel

data class AgreementUiModel(val id: String?,
                            val title: String,
                            val isOptional: Boolean,
                            val uri: String,
                            val agreement: AgreementChoice
) : UiModel {

    enum class AgreementChoice(private val value: String){
        AGREE("agree"),
        REFUSE("refuse")
    }
}
