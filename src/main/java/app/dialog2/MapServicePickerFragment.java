/*
 * Lets the user choose a map service on a NumberPicker and returns it. setupContent lists the
 * display names of the selectable providers and shows them with the current service preselected.
 * On each scroll, the shown name is mapped back to a provider and stored in mapService.
 * buildResultIntent returns that provider and its name.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;
import com.ralnoto.tracker.legacy.utils.MapRouteRenderer;

import mapprovider.MapProvider;

import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;

public class MapServicePickerFragment extends BaseDialog {
    private MapProvider mapService;

    private void onValuePicked(String[] displayedValues, NumberPicker picker,
                               int oldVal, int newVal) {
        // newVal is an index into displayedValues, the same names array the picker shows, so the
        // name converts straight back to a provider.
        mapService = MapRouteRenderer.parseMapApp(displayedValues[newVal]);
    }

    public static MapServicePickerFragment newInstance(MapProvider currentMapService) {
        MapServicePickerFragment frag = BaseDialog
                .createWithTitleRes(MapServicePickerFragment.class, StringIds.mapServicePickerTitle,
                        LayoutIds.mapServicePickerDialog);
        frag.getArguments().putSerializable("bundle_key_map_service", currentMapService);
        return frag;
    }

    @Override
    protected Intent buildResultIntent() {
        Intent data = new Intent();
        data.putExtra("bundle_key_map_service", mapService);
        // The name is derived from the chosen provider, so the two extras always agree.
        data.putExtra("bundle_key_map_service_name", MapRouteRenderer.getMapAppName(mapService));
        return data;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {
        MapProvider[] mapServices = MapProvider.getSelectableProviders();
        String[] names = new String[mapServices.length];
        for (int i = 0; i < mapServices.length; i++) {
            names[i] = MapRouteRenderer.getMapAppName(mapServices[i]);
        }

        // Seeds the result with the passed-in service, so closing without scrolling returns it
        // unchanged.
        mapService = (MapProvider) savedInstanceState.getSerializable("bundle_key_map_service");
        NumberPicker picker = (NumberPicker) view.findViewById(ViewIds.mapServicePicker);
        NumberPickerUtils.setDisplayedValuesWithSelection(picker, names, MapRouteRenderer
                .getMapAppName(mapService));
        picker.setOnValueChangedListener((picker1, oldVal, newVal) -> onValuePicked(names, picker1, oldVal, newVal));
    }
}
