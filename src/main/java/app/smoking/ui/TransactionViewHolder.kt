/*
 * Shows one month of history in a list row: a formatted month title, the month total, and one
 * inflated detail row for each GalveRenUiModel item. bind fills the header, clears the detail
 * container and rebuilds it. For each new row, addDetailRow applies colours, description, amounts,
 * icon and hint. Icon downloads are Rx subscriptions collected in imageLoads; bind clears them
 * before rebuilding and unbind disposes them, so a pending load is dropped once its row is
 * discarded. Other history item types are skipped.
 */
package app.smoking.ui

import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.ChartStringRes
import app.deeplink2.ColorRes2
import app.deeplink2.Dimens
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.ViewUtils
import com.ralnoto.tracker.legacy.utils.UnitConverter
import galveren.GalveRenUiModel
import galveren.HistoryMonth
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import ui3.Recyclable
import theme.ThemeHelper
import app.resources.MainApplication

class TransactionViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view),
    Recyclable {
    private val titleTv = view.findViewById<TextView>(ViewIds.titleTv)
    private val totalEarnedTv = view.findViewById<TextView>(ViewIds.totalEarnedTv)
    private val pointStartIv = view.findViewById<ImageView>(ViewIds.pointStartIv)
    private val detailsContainer = view.findViewById<LinearLayout>(ViewIds.detailsContainer)
    /**
     * The latest image load; every load of this holder is also held in imageLoads.
     */
    private var disposable: Disposable? = null
    /**
     * This composite is cleared rather than disposed, so it keeps accepting new loads after a
     * rebind.
     */
    private val imageLoads = CompositeDisposable()

    fun bind(
        brandManager: ThemeHelper,
        uiModel: HistoryMonth,
        imageDownloadService: ImageDownloadService,
    ) {
        titleTv.text =
            DateUtils2.formatDateWithPattern(
                MainApplication.getInstance().getString(ChartStringRes.monthTitleFormat),
                uiModel.date,
            )
        totalEarnedTv.text = UnitConverter.formatTwoDecimals(uiModel.amount.toString())
        // The total and pointStartIv are shown for past months and hidden for the current month.
        totalEarnedTv.visibility = if (!uiModel.isCurrentMonth) View.VISIBLE else View.GONE
        pointStartIv.visibility = if (uiModel.isCurrentMonth) View.GONE else View.VISIBLE

        // Loads from the previous binding target rows that the next line removes, so they are
        // disposed first.
        imageLoads.clear()
        detailsContainer.removeAllViews()

        uiModel.historyItems.forEach { historyItem ->
            if (historyItem is GalveRenUiModel) {
                addDetailRow(historyItem, imageDownloadService, brandManager)
            }
        }
    }

    private fun addDetailRow(
        model: GalveRenUiModel,
        imageDownloadService: ImageDownloadService,
        brandManager: ThemeHelper,
    ) {
        // Each detail row is a newly inflated view, so its styling starts from the layout defaults
        // rather than from a recycled state.
        val detailView =
            LayoutInflater.from(itemView.context).inflate(
                LayoutRes2.itemHistoryDetail,
                null,
            )
        val iconIv = detailView.findViewById<ImageView>(ViewIds.iconIv)
        val descBodyTv = detailView.findViewById<TextView>(ViewIds.descBodyTv)
        val earnedSpentTv = detailView.findViewById<TextView>(ViewIds.earnedSpentTv)
        val spendTv = detailView.findViewById<TextView>(ViewIds.spendTv)
        val hintTv = detailView.findViewById<TextView>(ViewIds.hintTv)

        applyTextColors(model.textColor, descBodyTv, earnedSpentTv, spendTv, brandManager)
        bindDescription(descBodyTv, model)
        bindAmounts(model, earnedSpentTv, spendTv)
        bindIcon(model, iconIv, imageDownloadService, brandManager)
        bindHint(model, hintTv)

        detailsContainer.addView(detailView)
    }

    private fun bindDescription(
        view: TextView,
        model: GalveRenUiModel,
    ) {
        // The strike-through flag is set or cleared explicitly, and every other paint flag is left
        // as it was.
        view.paintFlags =
            if (model.isTextStruckThrough) {
                view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }

        view.text = model.eventDescBody
    }

    private fun applyTextColors(
        textColor: Int?,
        descBodyTv: TextView,
        earnedSpentTv: TextView,
        spendTv: TextView,
        brandManager: ThemeHelper,
    ) {
        // A non-null textColor is resolved through ThemeHelper and applied to all three texts.
        // Without it, the description and earned amount use onSurface and the spent amount uses
        // accent.
        if (textColor != null) {
            val c = brandManager.getThemeColor(descBodyTv.context, textColor)
            descBodyTv.setTextColor(c)
            earnedSpentTv.setTextColor(c)
            spendTv.setTextColor(c)
        } else {
            val onSurface = brandManager.getThemeColor(descBodyTv.context, ColorRes2.onSurface)
            val accent = brandManager.getThemeColor(descBodyTv.context, ColorRes2.accent)
            descBodyTv.setTextColor(onSurface)
            earnedSpentTv.setTextColor(onSurface)
            spendTv.setTextColor(accent)
        }
    }

    private fun bindAmounts(
        model: GalveRenUiModel,
        earnedSpentTv: TextView,
        spendTv: TextView,
    ) {
        if (model.isTextStruckThrough) {
            earnedSpentTv.paintFlags = earnedSpentTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            spendTv.paintFlags = spendTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            earnedSpentTv.paintFlags = earnedSpentTv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            spendTv.paintFlags = spendTv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        // A spent value other than null or 0.0 selects the spend view. Otherwise the earned view
        // is shown, even when earned is null. Only one of the two views is ever visible.
        if (model.spent != null && model.spent != 0.0) {
            earnedSpentTv.visibility = View.GONE
            spendTv.visibility = View.VISIBLE
            spendTv.text = formatAmount(model)
        } else {
            spendTv.visibility = View.GONE
            earnedSpentTv.visibility = View.VISIBLE
            earnedSpentTv.text = formatAmount(model)
        }
    }

    /**
     * Uses the same spent test as bindAmounts. Examples: spent 12.5 formats "-12.5"; spent 0.0
     * with earned 3.0 formats "3.0"; spent and earned both null give formatInt(0). Any exception
     * thrown while formatting yields "-".
     */
    private fun formatAmount(model: GalveRenUiModel): String =
        runCatching {
            when {
                model.spent != null && model.spent != 0.0 ->
                    UnitConverter.formatTwoDecimals("-${model.spent}")

                model.earned != null -> UnitConverter.formatTwoDecimals(model.earned.toString())

                else -> UnitConverter.formatInt(0)
            }
        }.getOrDefault("-")

    private fun bindHint(
        model: GalveRenUiModel,
        view: TextView,
    ) {
        // A null or an empty hint hides the view; strike-through is applied only to a hint that is
        // shown.
        if (model.eventHint.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = model.eventHint
            view.paintFlags =
                if (model.isTextStruckThrough) {
                    view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
        }
    }

    private fun bindIcon(
        model: GalveRenUiModel,
        view: ImageView,
        imageDownloadService: ImageDownloadService,
        brandManager: ThemeHelper,
    ) {
        val iconUrl = model.iconUrl
        // Without a URL, the default icon is tinted with the iconTint theme colour. If that
        // drawable cannot be loaded, the image view is left unchanged.
        if (!iconUrl.isNullOrEmpty()) {
            loadImage(iconUrl, imageDownloadService, view)
        } else {
            val end = ContextCompat.getDrawable(itemView.context, Dimens.defaultIcon)
            end?.let {
                view.setImageDrawable(
                    ViewUtils.applyTint(
                        it,
                        brandManager.getThemeColor(itemView.context, ColorRes2.iconTint),
                    ),
                )
            }
        }
    }

    private fun loadImage(
        url: String,
        imageDownloadService: ImageDownloadService,
        imageView: ImageView,
    ) {
        // Requests a circular crop and uses iconPlaceholder as the placeholder.
        val img =
            imageDownloadService.loadImage(
                itemView.context,
                Uri.parse(url),
                cropShape = CropShape.CIRCLE,
                placeholderRes = Dimens.iconPlaceholder,
            )

        // Every load is kept so that rebind and unbind can dispose all of them.
        disposable =
            img.subscribe({
                // On success the loaded drawable replaces whatever the view shows; an error is
                // only logged and leaves the view as it is.
                imageView.setImageDrawable(it)
            }) {
                AppLog.logException(it)
            }.also { imageLoads.add(it) }
    }

    override fun unbind() {
        // disposable is also held in imageLoads, and clear() disposes every load from this
        // binding, older ones included.
        disposable?.dispose()
        imageLoads.clear()
    }

    companion object {
        fun create(parent: ViewGroup): TransactionViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // still supplies the layout params.
            val itemView =
                LayoutInflater.from(parent.context).inflate(
                    LayoutRes2.itemHistoryMonth,
                    parent,
                    false,
                )

            return TransactionViewHolder(itemView)
        }
    }
}
