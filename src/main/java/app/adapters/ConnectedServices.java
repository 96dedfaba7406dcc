/*
 * Maps service names to logo drawable ids, and keeps two boolean flags, connected and dialog
 * shown, in a private SharedPreferences file named after the class. The logo table is static and
 * is filled by the constructor, so getServiceIcon finds entries only after getInstance or another
 * construction has run. The preference methods are static and need only a Context. setConnected
 * and setDialogShown write to the same file and keys that isDialogShown reads.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.HashMap;
import java.util.Map;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;

public class ConnectedServices {

	// A map that holds the available service ids with their matching logo
	private static final Map<String, Integer> serviceIcons = new HashMap<String, Integer>();

	/**
	 * Both keys start with the class simple name followed by a fixed suffix, and they live in a
	 * preferences file that has that same simple name.
	 */
	final static String connectedPreferenceKey = ConnectedServices.class.getSimpleName() + "MOVES_APP_CONNECTED_PREFERENCES_KEY";
	final static String dialogShownKey = ConnectedServices.class.getSimpleName() + "MOVES_APP_CONNECTED_DIALOG_SHOWN_KEY";
	/**
	 * This field is volatile so that the double-checked locking in getInstance gives other threads
	 * a fully built instance.
	 */
	private static volatile ConnectedServices instance;

	public ConnectedServices() {
		serviceIcons.put("endomondo", DrawableIds.logoEndomondo);
		serviceIcons.put("fitbit", DrawableIds.logoFitbit);
		serviceIcons.put("garmin", DrawableIds.logoGarmin);
		serviceIcons.put("googlefit", DrawableIds.logoGoogleFit);
		serviceIcons.put("jawbone", DrawableIds.logoJawbone);
		serviceIcons.put("misfit", DrawableIds.logoMisfit);
		serviceIcons.put("movesapp", DrawableIds.logoMovesApp);
		serviceIcons.put("polar", DrawableIds.logoPolar);
		serviceIcons.put("runkeeper", DrawableIds.logoRunkeeper);
		// These two keys come from string resources and are stored exactly as written.
		// getServiceIcon normalises only the query, so these keys match only if the resource text
		// is already lowercase with no spaces. MainApplication must be set up before the first
		// construction.
		serviceIcons.put(MainApplication.getInstance().getString(StringIds.brandedServiceKey), DrawableIds.logoBrandedService);
		serviceIcons.put(MainApplication.getInstance().getString(StringIds.localizedServiceKey), DrawableIds.logoLocalizedService);
		serviceIcons.put("strava", DrawableIds.logoStrava);
		serviceIcons.put("suunto", DrawableIds.logoSuunto);
		serviceIcons.put("tomtom", DrawableIds.logoTomTom);
		serviceIcons.put("withings", DrawableIds.logoWithings);
		serviceIcons.put("oura", DrawableIds.logoOura);
	}

	public static ConnectedServices getInstance() {
		if (instance == null) {
			synchronized (ConnectedServices.class) {
				if (instance == null) {
					instance = new ConnectedServices();
				}
			}
		}
		return instance;
	}

	public static boolean isMovesApp(ServiceDatum serviceDatum) {
		return "movesapp".equals(serviceDatum.getKey());
	}

	public static boolean isDialogShown(Context context) {
		SharedPreferences storage = context.getSharedPreferences(ConnectedServices.class.getSimpleName(), Context.MODE_PRIVATE);
		return storage.getBoolean(dialogShownKey, false);
	}

	public static void setConnected(Context context, boolean isConnected) {
		SharedPreferences storage = context.getSharedPreferences(ConnectedServices.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = storage.edit();
		editor.putBoolean(connectedPreferenceKey, isConnected);
		// Clearing the connection also sets the dialog-shown flag to false in the same edit, so
		// isDialogShown reports false afterwards. Connecting leaves that flag untouched.
		if (!isConnected) {
			editor.putBoolean(dialogShownKey, isConnected);
		}
		editor.apply();
	}

	public static void setDialogShown(Context context, boolean shown) {
		SharedPreferences storage = context.getSharedPreferences(ConnectedServices.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = storage.edit();
		editor.putBoolean(dialogShownKey, shown);
		editor.apply();
	}

	@DrawableRes
	public int getServiceIcon(@Nullable String serviceName) {
		// Spaces are removed and the name is lowercased before lookup, so "Google Fit" becomes
		// "googlefit". A null name returns -1 directly. An unknown name passes the missing entry
		// to SafeValues.intOrDefault with -1 as the default.
		return serviceName != null ? SafeValues.intOrDefault(serviceIcons.get(serviceName.replace(" ", "").toLowerCase()), -1) : -1;
	}
}
