package com.ralnoto.tracker.legacy.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.resources.StringIds;
import app.resources.ThemeIds;
import app.map.MapDelegate;

import java.util.ArrayList;
import java.util.List;

public class MapTypeDialog {
    private Activity activity;
    private MapDelegate mapConfig;

    public MapTypeDialog(@NonNull Activity activity, @NonNull MapDelegate mapConfig) {
        this.activity = activity;
        this.mapConfig = mapConfig;
    }

    /**
     * Labels follow the order of getAvailableMapTypes, and unknown type values are skipped. The
     * index of the chosen item is therefore a position in this list, not a type value.
     */
    private CharSequence[] createMapTypeLabels() {
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (int type : mapConfig.getAvailableMapTypes()) {
            switch (type) {
                case 1:
                    labels.add(activity.getString(StringIds.map_type_normal));
                    break;
                case 2:
                    labels.add(activity.getString(StringIds.map_type_satellite));
                    break;
                case 3:
                    labels.add(activity.getString(StringIds.map_type_terrain));
                    break;
                case 4:
                    labels.add(activity.getString(StringIds.map_type_hybrid));
                    break;
            }
        }
        return labels.toArray(new CharSequence[0]);
    }

    /**
     * The option index is mapped as index + 1 (0 to normal through 3 to hybrid), which is correct
     * only when all four types are available in order; any other index falls back to type 1.
     */
    private void onMapTypeSelected(DialogInterface dialog, int option) {
        switch (option) {
            case 0:
                mapConfig.setMapType(1);
                break;
            case 1:
                mapConfig.setMapType(2);
                break;
            case 2:
                mapConfig.setMapType(3);
                break;
            case 3:
                mapConfig.setMapType(4);
                break;
            default:
                mapConfig.setMapType(1);
        }
        dialog.dismiss();
    }

    public void show() {
        String title = activity.getString(StringIds.map_type_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, ThemeIds.alert_dialog_theme));
        builder.setTitle(title);
        if (mapConfig != null) {
            int selectedType = mapConfig.getMapType();
            // The checked item is computed as type minus one, on the same
            // index-equals-type-minus-one assumption.
            builder.setSingleChoiceItems(createMapTypeLabels(), selectedType - 1, (dialog, option) -> onMapTypeSelected(dialog, option));

            Dialog ad = builder.create();
            ad.setCanceledOnTouchOutside(true);
            ad.show();
        }
    }
}
