package app.history

/**
 * One loaded month of points history: its header, its filter and its entries.
 */
class HistoryData(
    val header: HistoryHeader,
    val filter: HistoryFilter,
    val earnings: List<GalveRenItem>
)
