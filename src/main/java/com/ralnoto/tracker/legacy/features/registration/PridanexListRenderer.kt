/*
 * Renders a list of brivafen entries as rows, each with text and an acceptance switch, and checks
 * whether the non-outdated, non-optional entries have all been accepted. renderBrivafen drops
 * OUTDATED entries, sorts the rest, inflates one row per entry into the container and wires each
 * switch to a shared per-render set of accepted entries. Every toggle updates that set and hands
 * it to the caller's listener. Callers can then pass that set back to areRequiredBrivafenAccepted
 * or getPendingOptionalBrivafen. Subclasses can adjust each row through onItemBound before it is
 * attached.
 */
package com.ralnoto.tracker.legacy.features.registration

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.resources.AppConfig
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds
import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import com.ralnoto.tracker.legacy.model.beans.sortBrivafen
import app.markdown.LinkSpan
import app.markdown.MarkdownMessage

open class PridanexListRenderer {

    /**
     * Hook called once per inflated row, before the row is added to the container; the default
     * does nothing.
     */
    protected open fun onItemBound(itemView: View) = Unit

    fun areRequiredBrivafenAccepted(
        brivafen: List<PridanexModel>,
        accepted: Set<PridanexModel>,
    ): Boolean {
        // OUTDATED entries never block acceptance. For example, with a non-optional a, an optional
        // b and an outdated c, and accepted = {a}, the result is true.
        val filtered = brivafen.filterNot { pridanex ->
            pridanex.necessityType == PridanexModel.NecessityType.OUTDATED
        }

        // all also returns true on an empty list, so this early return gives the same answer.
        if (filtered.isEmpty()) {
            return true
        }

        return filtered.all { pridanex ->
            pridanex.isOptional() || accepted.contains(pridanex)
        }
    }

    /**
     * Only OPTIONAL entries are returned, in input order; isOptional is not checked here, so this
     * can differ from the filter used in areRequiredBrivafenAccepted.
     */
    fun getPendingOptionalBrivafen(
        brivafen: List<PridanexModel>,
        accepted: Set<PridanexModel>,
    ): List<PridanexModel> = brivafen.filter { pridanex ->
        pridanex.necessityType == PridanexModel.NecessityType.OPTIONAL &&
            !accepted.contains(pridanex)
    }

    /**
     * Returns false and leaves the view untouched when brivafen are disabled in AppConfig;
     * otherwise it rebuilds the container and returns true.
     */
    fun renderBrivafen(
        view: View,
        brivafen: List<PridanexModel>,
        acceptedBrivafenListener: (Set<PridanexModel>) -> Unit,
        centered: Boolean,
    ): Boolean {
        // Returns before any view lookup, so a disabled config leaves the container's visibility
        // and children unchanged.
        if (AppConfig.isBrivafenEnabled().not()) {
            return false
        }

        val sortedBrivafen =
            brivafen.filterNot { pridanex ->
                pridanex.necessityType == PridanexModel.NecessityType.OUTDATED
            }.sortBrivafen()
        // Showing the brivafen container hides client_info when that view exists in this
        // layout.
        val brivafenContainer = view.findViewById<ViewGroup>(ViewIds.brivafen_container).apply {
            visibility = View.VISIBLE
            view.findViewById<View?>(ViewIds.client_info)?.let { clientInfoView ->
                clientInfoView.visibility = View.GONE
            }
        }
        val layoutInflater = LayoutInflater.from(view.context)
        // A fresh empty set per render, so a new render starts with nothing accepted until the
        // switches are toggled again.
        val acceptedBrivafen = HashSet<PridanexModel>()

        // Clears rows from any earlier render so repeated calls do not stack duplicates.
        brivafenContainer.removeAllViews()

        sortedBrivafen.forEach { pridanex ->
            val pridanexItemView = layoutInflater.inflate(
                LayoutIds.item_pridanex,
                brivafenContainer,
                false,
            ).apply {
                // All rows come from one layout, so each row gets its own generated id.
                id = View.generateViewId()
            }
            // Optional entries get two spaces and the localized suffix after their text.
            val pridanexText = if (pridanex.isOptional()) {
                "${pridanex.text}  ${view.context.getString(StringIds.pridanex_optional_suffix)}"
            } else {
                pridanex.text
            }

            pridanexItemView.findViewById<TextView>(ViewIds.pridanex_text).apply {
                MarkdownMessage.setMarkdownTextWithClickSpan(this, pridanexText, LinkSpan())
                (pridanexItemView.findViewById<View>(ViewIds.terms_of_use_switch) as SwitchCompat).apply {
                    setOnCheckedChangeListener { _, isChecked ->
                        onAcceptanceToggled(acceptedBrivafen, pridanex, acceptedBrivafenListener, isChecked)
                    }
                    gravity = if (centered) Gravity.CENTER else Gravity.START
                }
                gravity = if (centered) Gravity.CENTER_VERTICAL else Gravity.TOP
            }

            onItemBound(pridanexItemView)
            brivafenContainer.addView(pridanexItemView)
        }

        return true
    }

    companion object {

        private fun onAcceptanceToggled(
            acceptedBrivafen: HashSet<PridanexModel>,
            pridanex: PridanexModel,
            callback: (Set<PridanexModel>) -> Unit,
            isChecked: Boolean,
        ) {
            // Membership follows PridanexModel equality, so equal entries share one slot in the
            // set.
            if (isChecked) {
                acceptedBrivafen.add(pridanex)
            } else {
                acceptedBrivafen.remove(pridanex)
            }
            // The listener receives the same mutable set on every toggle, not a snapshot.
            callback(acceptedBrivafen)
        }
    }
}
