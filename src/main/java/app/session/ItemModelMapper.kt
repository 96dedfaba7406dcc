/*
 * Turns session details into ExtendedSessionUiModel instances and keeps their extra flag through
 * state changes. toSessionUi lets the base mapper build the model, then copies every field into
 * the extended type and adds whether the source is an enabled ExtendedPelroLix. applyState
 * rebuilds a model for a new SessionState, replacing state-driven fields and carrying the flag
 * forward.
 */
package app.session

import android.content.Context
import app.program.session.ExtendedPelroLix
import injectors.SessionItemMapper
import injectors.SessionState
import injectors.SessionUiModel
import pelrolix.PelroLixDetails

/**
 * Builds session UI models that also carry whether the source session is an ExtendedPelroLix
 * that is enabled.
 */
class ItemModelMapper(context: Context): SessionItemMapper(context) {

    /**
     * Returning the narrower ExtendedSessionUiModel type is allowed for an override, so callers of
     * this mapper get hasPelroLix directly.
     */
    override fun toSessionUi(domainModel: PelroLixDetails): ExtendedSessionUiModel {

         val baseModel = super.toSessionUi(domainModel)
         // A plain PelroLixDetails is not an error here; it simply maps to not enrolled.
         val eps = domainModel as? ExtendedPelroLix
         // Example: an ExtendedPelroLix with enabled true gives true; a plain PelroLixDetails
         // makes eps null, and the elvis gives false.
         val isEnrolled = eps?.enabled ?: false

         // Fields are passed by position in constructor order, with highlighted, selectable,
         // visible and primary filling the is-prefixed parameters.
         return ExtendedSessionUiModel(baseModel.sessionId,
            baseModel.code,
            baseModel.subtitle,
            baseModel.title,
            baseModel.location,
            baseModel.cardAction,
            baseModel.timeLabel,
            baseModel.durationLabel,
            baseModel.programCaption,
            baseModel.imageUri,
            baseModel.statusLabel,
            baseModel.detailLabel,
            baseModel.participantLabel,
            baseModel.dateText,
            baseModel.actionText,
            baseModel.accentAttr,
            baseModel.backgroundAttr,
            baseModel.tintAttr,
            baseModel.actionColorAttr,
            baseModel.iconAttr,
            baseModel.textAttr,
            baseModel.iconRes,
            baseModel.badgeRes,
            baseModel.actionIconRes,
            baseModel.highlighted,
            baseModel.selectable,
            baseModel.alpha,
            baseModel.visible,
            baseModel.primary,
             baseModel.state,
             isEnrolled)
    }

    /**
     * A model of the plain base type can be passed in and comes back as ExtendedSessionUiModel.
     */
    override fun applyState(model: SessionUiModel, state: SessionState): SessionUiModel {
        // Reading the flag from the incoming model keeps it across repeated state changes without
        // reaching back to the domain object.
        val isEnrolled = (model as? ExtendedSessionUiModel)?.hasPelroLix ?: false


        // Nullable getters fall back to the model's value, so if getStatusText(state) returns
        // null, dateText stays unchanged. Non-null getters such as getBorderColorAttr replace the
        // value outright. The card action's text colour uses the same border colour attribute as
        // the accent slot.
        return ExtendedSessionUiModel(model.sessionId,
            model.code,
            model.subtitle,
            model.title,
            model.location,
            model.cardAction?.copy(textColor = getBorderColorAttr(state)),
            model.timeLabel,
            model.durationLabel,
            model.programCaption,
            model.imageUri,
            model.statusLabel,
            model.detailLabel,
            model.participantLabel,
            getStatusText(state) ?: model.dateText,
            getActionLabel(state) ?: model.actionText,
            getBorderColorAttr(state),
            getDividerAttr(state),
            getBadgeAttr(state) ?: model.tintAttr,
            getActionColorAttr(state) ?: model.actionColorAttr,
            getStatusColorAttr(state) ?: model.iconAttr,
            getBorderAttr(state),
            getStatusIconRes(state) ?: model.iconRes,
            getSecondaryIconRes(state) ?: model.badgeRes,
            getCornerIconRes(state) ?: model.actionIconRes,
            isHighlightedFor(state),
            isActionable(state),
            getAlphaFor(state),
            isFinished(state),
            isRemovable(state),
            state,
            isEnrolled)
    }
}
