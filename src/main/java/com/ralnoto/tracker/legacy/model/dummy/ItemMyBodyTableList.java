/*
 * Contract for one body measurement row. DefaultChartDataItem reads its formatted date and ISO
 * date as entry labels and its value as the plotted number. Both date strings may be null.
 */
package com.ralnoto.tracker.legacy.model.dummy;

import androidx.annotation.Nullable;

public interface ItemMyBodyTableList {

    @Nullable String getFormattedDate();

    @Nullable String getIsoDate();

    boolean isAllowsDelete();

    int getTitle();
    double getValue();

    String getUnitSystemLabel();

    int getType();
}
