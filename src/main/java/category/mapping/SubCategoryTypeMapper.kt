/*
 * Converts history subcategory records into UI models. The names "spending", "earning", "expired"
 * and "all" get labels from the chart string resources, and any other name keeps the localized
 * value carried by the record. Matching is exact and case-sensitive, so "Spending" falls through
 * to the record's own value. The other two helpers create a model from a bare name and read the
 * name back.
 */
package category.mapping

import android.content.Context

import app.deeplink2.ChartStringRes
import app.history.HistorySubCategory

import galveren.HistorySubCategoryTypeUiModel

object SubCategoryTypeMapper {

    fun toUiModel(context: Context, model: HistorySubCategory) =
        model.let {
            when (it.subCategoryName) {
                "spending" ->
                    HistorySubCategoryTypeUiModel(it.subCategoryName,
                        context.getString(ChartStringRes.historySpending))
                "earning" ->
                    HistorySubCategoryTypeUiModel(it.subCategoryName,
                        context.getString(ChartStringRes.historyEarning))
                "expired" ->
                    HistorySubCategoryTypeUiModel(it.subCategoryName,
                        context.getString(ChartStringRes.historyExpired))
                "all" ->
                    HistorySubCategoryTypeUiModel(it.subCategoryName,
                        context.getString(ChartStringRes.historyAll))
                else -> HistorySubCategoryTypeUiModel(it.subCategoryName,
                    it.subcategoryLocalizedValue)
            }
        }

    fun fromSubCategoryName(subCategoryName: String) =
         HistorySubCategoryTypeUiModel(subCategoryName)

    fun getName(subCategoryTypeUiModel: HistorySubCategoryTypeUiModel) =
        subCategoryTypeUiModel.subCategoryName
}
