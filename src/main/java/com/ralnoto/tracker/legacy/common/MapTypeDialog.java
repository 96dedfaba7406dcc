/*
 * Shows a single-choice dialog of map types and writes the picked type back to the MapDelegate.
 * Only types 1 to 4 from getAvailableMapTypes are offered. createMapTypeLabels and listedMapTypes
 * walk the same list with the same filter, so the label and the type at each position line up.
 * onMapTypeSelected relies on this to turn a clicked position back into a type.
 */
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
     * Types outside 1 to 4 get no label; order follows getAvailableMapTypes, matching
     * listedMapTypes.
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
     * Example: available types [2, 5, 4] give [2, 4], shown as satellite then hybrid.
     */
    private List<Integer> listedMapTypes() {
        List<Integer> types = new ArrayList<Integer>();
        for (int type : mapConfig.getAvailableMapTypes()) {
            if (type >= 1 && type <= 4) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * The option index is first turned into the type listed at that position, then into the case
     * used below (0 to normal through 3 to hybrid); any other value falls back to type 1.
     */
    private void onMapTypeSelected(DialogInterface dialog, int option) {
        // Example: with listed types [2, 4], option 1 gives 4, minus one is 3, so setMapType(4) is
        // called.
        option = listedMapTypes().get(option) - 1;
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
        // The dialog closes after every pick.
        dialog.dismiss();
    }

    /**
     * Nothing is shown when mapConfig is null; otherwise a touch outside the dialog cancels it
     * without changing the type.
     */
    public void show() {
        String title = activity.getString(StringIds.map_type_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, ThemeIds.alert_dialog_theme));
        builder.setTitle(title);
        if (mapConfig != null) {
            int selectedType = mapConfig.getMapType();
            // The checked item is the position of the current type among the
            // listed types, or none if it is not listed.
            builder.setSingleChoiceItems(createMapTypeLabels(), listedMapTypes().indexOf(selectedType), (dialog, option) -> onMapTypeSelected(dialog, option));

            Dialog ad = builder.create();
            ad.setCanceledOnTouchOutside(true);
            ad.show();
        }
    }
}
