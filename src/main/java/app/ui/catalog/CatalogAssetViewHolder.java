/*
 * Holds a list row's title and value views and fills them from a DateHeader: the date becomes the
 * title through a string-resource pattern, and the floored value becomes a formatted number.
 */
package app.ui.catalog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetDatum;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.text.ParseException;
import java.util.List;

import app.resources.StringIds;
import app.resources.ViewIds;

import points.DateHeader;

public class CatalogAssetViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TextView titleView;
    private TextView valueView;

    public CatalogAssetViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(ViewIds.titleText);
        valueView = itemView.findViewById(ViewIds.valueText);
    }

    public void bind(DateHeader dateHeader, List<CatalogAssetDatum> catalogAssetList) {
        titleView.setText(DateUtils2.formatDateWithPattern(context.getString(StringIds.datePattern), dateHeader.getDate()));

        try {
            // Flooring and then String.valueOf turns 1234.7 into "1234.0" before formatting.
            // VISIBLE is set again so that a recycled row hidden by an earlier parse failure shows
            // its value.
            valueView.setText(UnitConverter.formatWithPattern(String.valueOf(Math.floor(dateHeader.getValue())), 2, "###,###"));
            valueView.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            AppLog.logException(e);
            // INVISIBLE rather than GONE keeps the row's layout unchanged when the value cannot be
            // formatted.
            valueView.setVisibility(View.INVISIBLE);
        }
    }
}
