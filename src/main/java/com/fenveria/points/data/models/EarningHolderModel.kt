/*
 * Groups a list of earning models with one earning catalog model; neither field is nullable.
 */
package com.fenveria.points.data.models

data class EarningHolderModel(
    val earnings: List<EarningModel>,
    val earnCata: EarningCatalogModel
)
