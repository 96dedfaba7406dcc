/*
 * Turns resource values into typed static accessors. The largest group fetches a string resource
 * on every call and parses it with Boolean.parseBoolean. A later group reads bool resources
 * through configFlag, and the rest return raw strings, integers, string arrays, a map point or
 * SKU-to-duration maps. Most accessors reach resources through MainApplication.getInstance(), so
 * the application object must exist before the first call; two take a Context from the caller
 * instead. A few settings are combined with others: E01 with G05, V02 with A03, and P01 with the
 * application's settings object. The class also holds mutable static switches, one shared
 * TrackerSettings object and one lazily filled SKU cache, which are the only values kept between
 * calls.
 */
package app.resources;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.net.links.LinkParser;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import locale.LocaleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

import static app.resources.StringIds.*;

/**
 * Reads application flags and other configuration values from the resources.
 */
public class AppConfig {

    /**
     * Process-wide HTTP log level, starting at BASIC. It is a plain mutable static that is not
     * read from resources, so the last assignment made anywhere is what every later reader sees.
     */
    public static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;

    /**
     * Process-wide switches with fixed starting values: flagC and flagI start true and the rest
     * start false. Nothing in this class loads them from resources, so they change only when other
     * code assigns them.
     */
    public static boolean flagC = true;
    public static boolean flagD = false;
    public static boolean flagE = false;
    public static boolean flagF = false;
    public static boolean flagG = false;
    public static boolean flagH = false;
    public static boolean flagI = true;
    public static boolean flagJ = false;

    /**
     * Fetches the string resource on every call, with no caching, and parses it with
     * Boolean.parseBoolean, which gives true only for "true" in any letter case. For example,
     * "True" gives true, while "yes", "1", " true" with a leading space, or an empty string all
     * give false. A missing resource id makes getString throw Resources.NotFoundException instead
     * of returning false. Every accessor below that is built as parseBoolean(getString(id))
     * follows the same rule.
     */
    public static boolean isSettingA01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sA01));
    }

    public static boolean isSettingA02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sA02));
    }

    /**
     * This value also gates isSettingV02, which reads its own string only when this one parses to
     * true.
     */
    public static boolean isSettingA03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sA03));
    }

    public static boolean isSettingB01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sB01));
    }

    public static boolean isSettingB02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sB02));
    }

    public static boolean isSettingB03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sB03));
    }

    public static boolean isSettingC01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sC01));
    }

    public static boolean isSettingC04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sC04));
    }

    /**
     * Reads sC1, which is a different resource id from sC01 above, so the two settings are stored
     * separately and can differ.
     */
    public static boolean isSettingC1() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sC1));
    }

    public static boolean isSettingD02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sD02));
    }

    public static boolean isSettingD05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sD05));
    }

    /**
     * Reads sD1, which is separate from the numbered sD0x settings.
     */
    public static boolean isSettingD1() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sD1));
    }

    public static boolean isSettingE03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sE03));
    }

    public static boolean isSettingE05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sE05));
    }

    public static boolean isSettingE06() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sE06));
    }

    /**
     * Reads sF, while hasSettingF further down reads sF0. These are two resources, and changing
     * one does not affect the other.
     */
    public static boolean isSettingF() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sF));
    }

    public static boolean isSettingF04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sF04));
    }

    public static boolean isJapaneseOrKoreanLocale() {
        Locale appLocale = LocaleProvider.getLocale();
        // A null locale gives false. Locale.equals compares language, country, script, variant and
        // extensions, so only four locales match: plain "ja", plain "ko", "ja_JP" and "ko_KR". For
        // example, Japanese with any other country, or "ko_KR" with a variant, gives false.
        return appLocale != null && (appLocale.equals(Locale.JAPANESE) || appLocale.equals(Locale.JAPAN) || appLocale.equals(Locale.KOREA) || appLocale.equals(Locale.KOREAN));
    }

    /**
     * The primitive returned by parseBoolean is autoboxed into a Boolean, so the result is never
     * null and unboxing it at the call site cannot throw.
     */
    public static Boolean getSettingG01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sG01));
    }

    public static boolean isSettingG04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sG04));
    }

    /**
     * Besides its own use, this value decides how isSettingE01 behaves. When this parses to true,
     * E01 follows the sE01 string; when it does not, E01 is true no matter what sE01 holds. For
     * example, G05 "true" with E01 "false" gives false.
     */
    public static boolean isSettingG05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sG05));
    }

    public static boolean isSettingH() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sH));
    }

    public static boolean isSettingH04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sH04));
    }

    public static boolean isSettingH05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sH05));
    }

    public static boolean isSettingI() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sI));
    }

    public static boolean isSettingI04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sI04));
    }

    public static boolean isSettingI05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sI05));
    }

    public static boolean isSettingJ() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sJ));
    }

    public static boolean isSettingJ04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sJ04));
    }

    public static boolean isSettingJ05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sJ05));
    }

    public static boolean isSettingK01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sK01));
    }

    public static boolean isSettingK04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sK04));
    }

    public static boolean isSettingK05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sK05));
    }

    public static boolean isSettingL02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sL02));
    }

    public static boolean isSettingL05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sL05));
    }

    public static boolean isSettingL06() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sL06));
    }

    public static boolean isSettingM() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sM));
    }

    public static boolean isSettingM06() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sM06));
    }

    @Deprecated
    public static boolean isSettingM03() {
        // The @Deprecated mark only makes the compiler warn callers. The value is still read and
        // parsed exactly like the other string settings.
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sM03));
    }

    public static boolean isSettingN01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sN01));
    }

    public static boolean isSettingN04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sN04));
    }

    public static boolean isSettingN05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sN05));
    }

    public static boolean isSettingO01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sO01));
    }

    public static boolean isSettingO04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sO04));
    }

    public static boolean isSettingO05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sO05));
    }

    public static boolean isSettingP() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sP));
    }

    public static boolean isSettingP01() {
        // True only when the sP01 string parses to true and the settings object from
        // MainApplication reports the feature enabled. The && operator short-circuits, so
        // getSettings() is not called when the string is false. For example, "TRUE" plus an
        // enabled feature gives true, while "false" returns false without consulting the settings.
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sP01)) && MainApplication.getInstance().getSettings().isFeatureEnabled();
    }

    public static boolean isSettingP04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sP04));
    }

    @Deprecated
    public static boolean isSettingQ01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sQ01));
    }

    public static boolean isSettingQ04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sQ04));
    }

    public static boolean isSettingQ05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sQ05));
    }

    public static boolean isSettingR() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sR));
    }

    public static boolean isSettingR04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sR04));
    }

    public static boolean isSettingR05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sR05));
    }

    public static boolean isSettingS01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sS01));
    }

    public static boolean isSettingS04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sS04));
    }

    public static boolean isSettingS05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sS05));
    }

    public static boolean isSettingT01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sT01));
    }

    public static boolean isSettingT05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sT05));
    }

    public static boolean isSettingT06() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sT06));
    }

    public static boolean isSettingU05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sU05));
    }

    /**
     * Returns a boxed Boolean produced by autoboxing, so the result is never null.
     */
    public static Boolean isSettingU02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sU02));
    }

    public static boolean isSettingV03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sV03));
    }

    public static boolean isSettingV05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sV05));
    }

    public static boolean isSettingW01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sW01));
    }

    public static boolean isSettingW06() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sW06));
    }

    public static boolean isSettingX01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sX01));
    }

    public static boolean isSettingX05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sX05));
    }

    public static Boolean isSettingY01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sY01));
    }

    public static boolean isSettingY05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sY05));
    }

    public static boolean isSettingZ01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sZ01));
    }

    /** A **/
    public static boolean hasSettingA() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sC));
    }
    public static boolean isSettingA04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sA04));
    }
    public static boolean isSettingA05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sA05));
    }

    /** B **/
    public static boolean hasSettingB() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sB));
    }
    public static boolean isSettingB04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sB04));
    }
    public static boolean isSettingB05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sB05));
    }
    /** C **/
    public static boolean hasSettingC() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sC0));
    }
    public static boolean isSettingC02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sC02));
    }
    public static boolean isSettingC03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sC03));
    }
    /** D **/
    @Deprecated
    public static boolean isSettingD01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sD01));
    }
    public static boolean isSettingD03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sD03));
    }
    public static boolean isSettingD04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sD04));
    }
    /** E **/
    public static boolean isSettingE01() {
        // Always enabled unless setting G05 is on, in which case its own value decides
        return !isSettingG05() || Boolean.parseBoolean(MainApplication.getInstance().getString(sE01));
    }
    public static boolean isSettingE02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sE02));
    }
    public static boolean isSettingE04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sE04));
    }
    /** F **/
    public static boolean hasSettingF() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sF0));
    }
    public static boolean isSettingF01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sF01));
    }
    public static boolean isSettingF02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sF01));
    }
    /** G **/
    public static boolean hasSettingG() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sG0));
    }
    public static boolean isSettingG02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sG02));
    }
    public static boolean isSettingG03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sG03));
    }
    /** H **/
    public static String getSettingH01() {
        // Returns the resource text as stored, with no parsing or trimming. Resources.getString
        // throws for a missing id rather than returning null.
        return (MainApplication.getInstance().getString(sH0));
    }
    public static boolean isSettingH02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sH02));
    }
    public static boolean isSettingH03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sH03));
    }
    /** I **/
    @NonNull
    public static String getSettingI01() {
        // The @NonNull promise holds because Resources.getString either returns text or throws
        // Resources.NotFoundException.
        return (MainApplication.getInstance().getString(sI0));
    }
    public static boolean isSettingI02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sI02));
    }
    public static boolean isSettingI03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sI03));
    }
    /** J **/
    @NonNull
    public static String getSettingJ01() {
        return (MainApplication.getInstance().getString(sJ0));
    }
    public static boolean isSettingJ02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sJ02));
    }
    public static boolean isSettingJ03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sJ03));
    }
    /**
     * Value holder for latitude, longitude and zoom. Its constructor is package-private, so only
     * code in app.resources (getGeoPoint here) creates instances. There are no setters, so callers
     * cannot change the values after construction.
     */
    public static class GeoPoint {

        private double latitude;
        private double longitude;
        private float zoom;

        /**
         * Latitude and longitude are taken as doubles. getGeoPoint passes floats, which Java
         * widens to double on the way in.
         */
        GeoPoint(double latitude, double longitude, float zoom) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.zoom = zoom;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getZoom() {
            return zoom;
        }
    }

    public static GeoPoint getGeoPoint() {
        GeoPoint geoPoint;
        try {
            // All three values are parsed before any GeoPoint is built. A single unparsable value,
            // such as zoom "auto" next to a valid latitude "47.3", therefore replaces the whole
            // point with the default one, not just the zoom. Float.parseFloat trims surrounding
            // whitespace, so " 4 " parses as 4.0.
            float latitude = Float.parseFloat(MainApplication.getInstance().getString(sLatitude));
            float longitude = Float.parseFloat(MainApplication.getInstance().getString(sLongitude));
            float zoom = Float.parseFloat(MainApplication.getInstance().getString(sZoom));
            // Each value passes through float before it is widened to double, so the stored
            // coordinates keep only float precision, which is about seven significant digits.
            geoPoint = new GeoPoint(latitude, longitude, zoom);
        } catch (NumberFormatException exception) {
            // Fallback when a configured value is not a number
            geoPoint = new GeoPoint(47.3277386, 8.4851321, 4.0f);
        }
        // A GeoPoint is returned in every case, either built from resources or taken from the
        // default in the catch block. Callers therefore never see a NumberFormatException from
        // this method.
        return geoPoint;
    }

    /** K **/
    public static boolean isSettingK02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sK02));
    }
    public static boolean isSettingK03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sK03));
    }

    /** L **/
    @NonNull
    public static String getSettingL01() {
        return (MainApplication.getInstance().getString(sL01));
    }
    public static boolean isSettingL03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sL03));
    }
    public static boolean isSettingL04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sL04));
    }
    /** M **/
    public static Map<String, Float> getSkuDurationsMap(Context context) {
        // Builds a new HashMap on each call from the resources of the Context the caller passes
        // in. Nothing is cached, unlike getSkuDurations further down.
        String[] durations = context.getResources().getStringArray(
                ArrayIds.floatMapKeys);
        String[] skus = context.getResources().getStringArray(
                ArrayIds.floatMapValues);
        Map<String, Float> mapSkus = new HashMap<>();
        // Pairs the two arrays by index and stops at the shorter length. This avoids an
        // ArrayIndexOutOfBoundsException, but it also drops extra entries silently: three keys and
        // two values give a two-entry map.
        for (int i = 0; i < Math.min(durations.length, skus.length); i++) {
            // Each string from floatMapValues is converted by SafeValues.parseFloatOrDefault, with
            // 1.0 passed as the second argument.
            float duration = SafeValues.parseFloatOrDefault(skus[i], 1.0);
            // If a key appears twice in floatMapKeys, the value at its last position wins, because
            // HashMap.put replaces the earlier entry.
            mapSkus.put(durations[i], duration);
        }
        return mapSkus;
    }
    public static boolean isSettingM04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sM04));
    }
    public static boolean isSettingM05() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sM05));
    }
    /** N **/
    public static String[] getStringArraySetting(Context context, boolean checkSettingI03) {
        // The alternative array is chosen only when both conditions hold. isSettingI03() is
        // evaluated first, so its resource is read even when the caller passes false. For example,
        // I03 "true" with checkSettingI03 false gives defaultEntries, and both true gives
        // alternativeEntries.
        if (AppConfig.isSettingI03() && checkSettingI03) {
            return context.getResources().getStringArray(ArrayIds.alternativeEntries);
        }
        return context.getResources().getStringArray(ArrayIds.defaultEntries);
    }
    public static boolean isSettingN02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sN02));
    }
    public static boolean isSettingN03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sN03));
    }
    /** O **/
    public static Uri getResetUri(List<Link> linkList) {
        // The fixed base address and the path that LinkParser finds for the reset relation are
        // joined by plain string concatenation. Because the base already ends with a slash, a path
        // that starts with "/" produces a double slash. Uri.parse does not validate its input, so
        // a malformed result is not rejected here.
        return Uri.parse("https://api.backend.example/" + LinkParser.findDecodedPath(linkList, "http://fenveria.com/rels#reset"));
    }
    public static boolean isSettingO02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sO02));
    }
    public static boolean isSettingO03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sO03));
    }
    public static long getIntervalMillis() {
        // Resources.getInteger returns an int, which is widened to long. The stored number is used
        // as is, with no unit conversion.
        return MainApplication.getInstance().getResources().getInteger(IntegerIds.intervalMillis);
    }

    /** P **/
    public static boolean isSettingP02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sP02));
    }
    public static boolean isSettingP03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sP03));
    }
    /** Q **/
    private static final Map<String, Integer> skuDurations = new HashMap<>();
    /**
     * Lazily fills the shared skuDurations map from two parallel resource arrays: SKU strings and
     * integer durations.
     */
    public static Map<String, Integer> getSkuDurations() {
        // Emptiness is the only "not loaded yet" marker. If both resource arrays are empty, the
        // map stays empty and both arrays are read again on every call.
        if (skuDurations.isEmpty()) {
            Context context = MainApplication.getInstance();

            String[] skus = context.getResources().getStringArray(ArrayIds.skus);
            int[] durations = context.getResources().getIntArray(ArrayIds.skuDurations);
            // A length mismatch, such as four SKUs against three durations, throws before any
            // entry is added. The cache therefore stays empty, and each later call reads the
            // arrays again and throws again.
            if (skus.length != durations.length) {
                throw new IllegalArgumentException("SKUs array and durations array should have the same size");
            }
            for (int i=0; i<skus.length; i++) {
                // A SKU listed twice keeps the duration from its later position, because put
                // replaces the earlier value.
                skuDurations.put(skus[i], durations[i]);
            }
        }
        // Returns the shared map itself, not a copy. A caller's put or remove is seen by every
        // later call, and clearing the map makes the next call reload it from resources.
        return skuDurations;
    }
    public static boolean isSettingQ02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sQ02));
    }
    public static boolean isSettingQ03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sQ03));
    }
    /** R **/
    public static boolean isNotBlankSetting() {
        // Negates SafeValues.isTextEmpty on the raw sR0 text, so what counts as empty, blank or
        // null is decided by that helper.
        return !SafeValues.isTextEmpty(MainApplication.getInstance().getString(sR0));
    }
    public static boolean isSettingR02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sR02));
    }
    public static boolean isSettingR03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sR03));
    }
    /** S **/
    public static boolean hasSettingS() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sS0));
    }
    public static boolean isSettingS02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sS02));
    }
    /********** Bool resources **********/
    public static boolean isBoolResFlagA() {
        // Reads a real bool resource through Resources.getBoolean, so no string parsing is
        // involved. A missing id throws Resources.NotFoundException.
        return MainApplication.getInstance().getResources().getBoolean(BoolIds.boolResFlagA);
    }
    public static boolean isBoolResFlagC() {
        // Unlike isBoolResFlagA, this reads through the resources of the application's base
        // context, not the application object's own getResources().
        return MainApplication.getInstance().getBaseContext().getResources().getBoolean(BoolIds.boolResFlagC);
    }
    /** T **/
    public static boolean isSettingT03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sT03));
    }
    public static boolean isSettingT02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sT02));
    }
    public static boolean isSettingT04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sT04));
    }
    /** U **/
    public static boolean isSettingU03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sU03));
    }
    public static Boolean isSettingU01() {
        // The parseBoolean result is autoboxed, so this Boolean is never null.
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sU01));
    }
    public static boolean isSettingU04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sU04));
    }
    /** V **/
    public static boolean hasSettingV() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sV0));
    }
    public static Boolean isSettingV01() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sV01));
    }
    public static boolean isSettingV02() {
        // True only when isSettingA03() and the sV02 string both parse to true. Because &&
        // short-circuits, sV02 is not read when A03 is false. For example, A03 "false" gives
        // false, and both "true" gives true.
        return isSettingA03() && Boolean.parseBoolean(MainApplication.getInstance().getString(sV02));
    }
    /** W **/
    public static boolean isSettingW02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sW02));
    }
    public static boolean isSettingW03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sW03));
    }
    public static boolean isSettingW04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sW04));
    }

    /** X **/
    public static boolean isSettingX02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sX02));
    }
    public static boolean isSettingX03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sX03));
    }
    public static boolean isSettingX04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sX04));
    }

    /** Y **/
    public static boolean isSettingY02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sY02));
    }
    public static boolean isSettingY03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sY03));
    }
    public static boolean isSettingY04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sY04));
    }

    /** Z **/
    public static boolean isSettingZ02() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sZ02));
    }
    public static boolean isSettingZ03() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sZ03));
    }
    public static boolean isSettingZ04() {
        return Boolean.parseBoolean(MainApplication.getInstance().getString(sZ04));
    }


    // ---------------------------------------------------------------------------------------------
    // The flags and values the callers name (start helper). Each boolean reads its own
    // config_<name> bool resource and each value its config_<name> resource, the way the settings
    // above read their strings; the switches below are process-wide like flagC..flagJ.
    // ---------------------------------------------------------------------------------------------

    public static boolean DEBUG = false;
    /**
     * DEBUG, debugLogging and isDebug are three independent fields, so setting one does not change
     * the others. They start false and, like flagC to flagJ, are not loaded from resources in this
     * class.
     */
    public static boolean debugLogging = false;
    public static boolean isDebug = false;
    public static boolean strictModeEnabled = false;
    public static boolean useDefaultBrandLogo = false;
    /**
     * foregroundTracking and foregroundTrackingEnabled are separate fields that both start true,
     * so code that flips one leaves the other unchanged. crashHandlerEnabled also starts true.
     */
    public static boolean foregroundTracking = true;
    public static boolean foregroundTrackingEnabled = true;
    public static boolean crashHandlerEnabled = true;
    /** Read as a property by Kotlin callers (ThemeHelper); the Java callers use the method. */
    public static boolean isBrandingEnabled = false;

    private static final TrackerSettings trackerSettings = new TrackerSettings();

    /**
     * Shared reader for every accessor below that takes a bool resource id. It calls
     * Resources.getBoolean each time with no caching, and an id that has no bool resource makes
     * getBoolean throw Resources.NotFoundException.
     */
    private static boolean configFlag(int boolRes) {
        return MainApplication.getInstance().getResources().getBoolean(boolRes);
    }

    /** The fixed tracker settings, shared. */
    public static TrackerSettings getTrackerSettings() {
        // Returns the single instance created when the class is initialised. getInstance returns
        // the very same object, so state set through one is visible through the other.
        return trackerSettings;
    }

    /**
     * Returns TrackerSettings, not AppConfig, and gives back the same object as
     * getTrackerSettings.
     */
    public static TrackerSettings getInstance() {
        return trackerSettings;
    }

    public static String getAchievementSharing() {
        // Raw resource text is returned with no parsing. The other sharing strings below are
        // handled the same way.
        return MainApplication.getInstance().getString(com.zaldatix.mobile.mywellbeing.R.string.config_achievement_sharing);
    }

    public static String getHealthscoreSharing() {
        return MainApplication.getInstance().getString(com.zaldatix.mobile.mywellbeing.R.string.config_healthscore_sharing);
    }

    public static String getMovementSharing() {
        return MainApplication.getInstance().getString(com.zaldatix.mobile.mywellbeing.R.string.config_movement_sharing);
    }

    public static String getNotificationAppId() {
        // Returned as the stored resource text, unparsed and unvalidated. getNotificationAppKey
        // below behaves the same way.
        return MainApplication.getInstance().getString(com.zaldatix.mobile.mywellbeing.R.string.config_notification_app_id);
    }

    public static String getNotificationAppKey() {
        return MainApplication.getInstance().getString(com.zaldatix.mobile.mywellbeing.R.string.config_notification_app_key);
    }

    /** "root", "catalog" or anything else for the standard registration. */
    public static String getRegistrationMode() {
        // The text is returned unparsed. This method does not check it against the listed modes,
        // so any stored value reaches the caller unchanged.
        return MainApplication.getInstance().getString(com.zaldatix.mobile.mywellbeing.R.string.config_registration_mode);
    }

    /** Minutes between health-data syncs. */
    public static long getSyncInterval() {
        // The int from getInteger is widened to long and returned as stored, with no conversion to
        // milliseconds. getIntervalMillis reads a separate integer resource.
        return MainApplication.getInstance().getResources().getInteger(com.zaldatix.mobile.mywellbeing.R.integer.config_sync_interval);
    }

    public static boolean areCommentsEnabled() {
        // Reads config_are_comments_enabled. isCommentsEnabled and isFeedCommentsEnabled read
        // their own resources, so all three can hold different values.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_are_comments_enabled);
    }

    public static boolean hasExtraTab() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_has_extra_tab);
    }

    public static boolean hasSession() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_has_session);
    }

    public static boolean isAboutMeEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_about_me_enabled);
    }

    public static boolean isAddPhoneEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_add_phone_enabled);
    }

    public static boolean isAdditionalConsentEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_additional_consent_enabled);
    }

    public static boolean isAlternateLoginCheckEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_alternate_login_check_enabled);
    }

    public static boolean isAlternateMode() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_alternate_mode);
    }

    public static boolean isAmapDefault() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_amap_default);
    }

    public static boolean isAutoScrollDisabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_auto_scroll_disabled);
    }

    public static boolean isBackgroundTintEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_background_tint_enabled);
    }

    public static boolean isBirthDateEditable() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_birth_date_editable);
    }

    public static boolean isBodyDataPrefillEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_body_data_prefill_enabled);
    }

    /**
     * Java allows this method and the static field of the same name to coexist. The method reads
     * the bool resource on each call and never writes the field, so the field (default false) and
     * the method can disagree.
     */
    public static boolean isBrandingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_branding_enabled);
    }


    public static boolean isBrivafenEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_brivafen_enabled);
    }

    public static boolean isBrowserSupportEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_browser_support_enabled);
    }

    public static boolean isChallengeDisclaimerEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_challenge_disclaimer_enabled);
    }

    public static boolean isChallengeDiscussionEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_challenge_discussion_enabled);
    }

    public static boolean isChallengeSharingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_challenge_sharing_enabled);
    }

    public static boolean isChallengeTemplatesEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_challenge_templates_enabled);
    }

    public static boolean isCoachEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_coach_enabled);
    }

    public static boolean isCommentsEnabled() {
        // Separate from areCommentsEnabled: this reads config_is_comments_enabled, not
        // config_are_comments_enabled.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_comments_enabled);
    }

    public static boolean isCompanionConsentEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_companion_consent_enabled);
    }

    public static boolean isConditionalLabelEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_conditional_label_enabled);
    }

    public static boolean isConsentSectionEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_consent_section_enabled);
    }

    public static boolean isContactSectionEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_contact_section_enabled);
    }

    public static boolean isContactUrlEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_contact_url_enabled);
    }

    public static boolean isCountryListRestricted() {
        // isCountryListRestricted and isCountryRestricted read two distinct bool resources, so
        // nothing here keeps them in step.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_country_list_restricted);
    }

    public static boolean isCountryRestricted() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_country_restricted);
    }

    public static boolean isDarkMode() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_dark_mode);
    }

    public static boolean isDashboardEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_dashboard_enabled);
    }

    public static boolean isDateRangeDisabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_date_range_disabled);
    }

    public static boolean isDebugSectionEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_debug_section_enabled);
    }

    public static boolean isDefaultEmailShown() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_default_email_shown);
    }

    public static boolean isDefaultRecipientForced() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_default_recipient_forced);
    }

    public static boolean isDeleteAccountEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_delete_account_enabled);
    }

    public static boolean isDescriptionEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_description_enabled);
    }

    public static boolean isDetailsInfoVisible() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_details_info_visible);
    }

    public static boolean isDeviceServiceEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_device_service_enabled);
    }

    public static boolean isDisclaimerEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_disclaimer_enabled);
    }

    public static boolean isEdgeToEdgeWelcome() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_edge_to_edge_welcome);
    }

    public static boolean isEmailHidden() {
        // Independent of isEmailRequired below. Nothing in this class stops both from being true
        // at once.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_email_hidden);
    }

    public static boolean isEmailInviteEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_email_invite_enabled);
    }

    public static boolean isEmailRequired() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_email_required);
    }

    public static boolean isExtendedDetailsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_extended_details_enabled);
    }

    public static boolean isExternalRegistration() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_external_registration);
    }

    public static boolean isExtraDetailsEnabled() {
        // Reads config_is_extra_details_enabled, which is distinct from
        // config_is_extended_details_enabled above.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_extra_details_enabled);
    }

    public static boolean isExtraFieldEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_extra_field_enabled);
    }

    public static boolean isExtraOptionAvailable() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_extra_option_available);
    }

    public static boolean isFeedCommentsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_feed_comments_enabled);
    }

    public static boolean isFeedbackEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_feedback_enabled);
    }

    public static boolean isFinancialCategoryEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_financial_category_enabled);
    }

    public static boolean isFinancialCoachEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_financial_coach_enabled);
    }

    public static boolean isFooterEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_footer_enabled);
    }

    public static boolean isGoogleMapsDefault() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_google_maps_default);
    }

    public static boolean isGreetingAllowed() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_greeting_allowed);
    }

    public static boolean isGreetingCompleted() {
        // Comes from a bool resource rather than stored user state, so it changes only with the
        // resource configuration, never at run time. isGreetingAllowed and isGreetingEnabled are
        // separate resources.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_greeting_completed);
    }

    public static boolean isGreetingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_greeting_enabled);
    }

    public static boolean isGroupSharingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_group_sharing_enabled);
    }

    public static boolean isGroupsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_groups_enabled);
    }

    public static boolean isHeaderEditDisabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_header_edit_disabled);
    }

    public static boolean isHealthScoreEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_health_score_enabled);
    }

    public static boolean isHealthScoreGuideEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_health_score_guide_enabled);
    }

    public static boolean isHealthServiceEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_health_service_enabled);
    }

    public static boolean isHelpLinkOnly() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_help_link_only);
    }

    public static boolean isHuaweiHealthEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_huawei_health_enabled);
    }

    public static boolean isImageSettingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_image_setting_enabled);
    }

    public static boolean isInAppBillingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_in_app_billing_enabled);
    }

    public static boolean isInheritanceEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_inheritance_enabled);
    }

    public static boolean isInheritedTimeEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_inherited_time_enabled);
    }

    public static boolean isInviteImageEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_invite_image_enabled);
    }

    public static boolean isJoinTextVisible() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_join_text_visible);
    }

    public static boolean isLocationEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_location_enabled);
    }

    public static boolean isLoginButtonHidden() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_login_button_hidden);
    }

    public static boolean isMailChimpEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_mail_chimp_enabled);
    }

    public static boolean isMailchimpEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_mailchimp_enabled);
    }

    public static boolean isMailchimpSwitchEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_mailchimp_switch_enabled);
    }

    public static boolean isMapServiceChoiceEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_map_service_choice_enabled);
    }

    public static boolean isMapsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_maps_enabled);
    }

    public static boolean isMarketingConsentEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_marketing_consent_enabled);
    }

    public static boolean isMembershipEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_membership_enabled);
    }

    public static boolean isMfaEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_mfa_enabled);
    }

    public static boolean isMmolLDefault() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_mmol_l_default);
    }

    public static boolean isMultiOptionConsentEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_multi_option_consent_enabled);
    }

    public static boolean isMultiTenant() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_multi_tenant);
    }

    public static boolean isNameEditable() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_name_editable);
    }

    public static boolean isNameLengthUnlimited() {
        // Distinct from useExtendedNameLength, which reads config_use_extended_name_length. The
        // two may be set differently.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_name_length_unlimited);
    }

    public static boolean isNameSearchEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_name_search_enabled);
    }

    public static boolean isNewsletterEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_newsletter_enabled);
    }

    public static boolean isNicknameMode() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_nickname_mode);
    }

    public static boolean isNicknameUsed() {
        // isNicknameMode, isNicknameUsed and useNicknameOnly each read their own resource, and no
        // combination of them is enforced here.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_nickname_used);
    }

    public static boolean isNoticeSectionEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_notice_section_enabled);
    }

    public static boolean isOfflineWriteEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_offline_write_enabled);
    }

    public static boolean isOnboarding() {
        // Like every configFlag accessor, this is a fixed resource value and does not reflect how
        // far a user has progressed.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_onboarding);
    }

    public static boolean isOptionalSectionVisible() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_optional_section_visible);
    }

    public static boolean isOrderBeforeEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_order_before_enabled);
    }

    public static boolean isOrderPagingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_order_paging_enabled);
    }

    public static boolean isPagerArrowsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_pager_arrows_enabled);
    }

    public static boolean isPartnerEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_partner_enabled);
    }

    public static boolean isPhoneFieldHidden() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_phone_field_hidden);
    }

    public static boolean isPhotoTeamsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_photo_teams_enabled);
    }

    public static boolean isPointsCountHidden() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_points_count_hidden);
    }

    public static boolean isPointsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_points_enabled);
    }

    public static boolean isPridanexFormEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_pridanex_form_enabled);
    }

    public static boolean isPrivacyNoticeEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_privacy_notice_enabled);
    }

    public static boolean isProfileCheckEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_profile_check_enabled);
    }

    public static boolean isProgramTabEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_program_tab_enabled);
    }

    public static boolean isPublicSharingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_public_sharing_enabled);
    }

    public static boolean isPurchaseHidden() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_purchase_hidden);
    }

    public static boolean isPurposeAndCommunityEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_purpose_and_community_enabled);
    }

    public static boolean isRegistrationCodeDeeplinkEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_registration_code_deeplink_enabled);
    }

    public static boolean isRegistrationHintVisible() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_registration_hint_visible);
    }

    public static boolean isRegistrationPageIndexEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_registration_page_index_enabled);
    }

    public static boolean isRemoteContactEmailEnabled() {
        // Separate from useRemoteContactEmail, which reads config_use_remote_contact_email.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_remote_contact_email_enabled);
    }

    public static boolean isRemoteDisclaimerEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_remote_disclaimer_enabled);
    }

    public static boolean isResetFlagRetained() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_reset_flag_retained);
    }

    public static boolean isResetOnFirstStartEnabled() {
        // Read from resources on each call. isResetFlagRetained above reads a different resource,
        // and this class does not combine the two.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_reset_on_first_start_enabled);
    }

    public static boolean isRewardsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_rewards_enabled);
    }

    public static boolean isSamsungHealthEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_samsung_health_enabled);
    }

    public static boolean isSecondaryVariant() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_secondary_variant);
    }

    public static boolean isSecondaryViewHiddenByDefault() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_secondary_view_hidden_by_default);
    }

    public static boolean isSectionProgressShown() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_section_progress_shown);
    }

    public static boolean isSettingV01Registration() {
        // Reads a bool resource and is unrelated to the string-based isSettingV01, so the two
        // settings are configured separately.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_setting_v01_registration);
    }

    public static boolean isSharingEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_sharing_enabled);
    }

    public static boolean isShowBeforeEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_show_before_enabled);
    }

    public static boolean isShowBeforeFilterEnabled() {
        // Independent of isShowBeforeEnabled. A true filter flag does not turn the other flag on.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_show_before_filter_enabled);
    }

    public static boolean isSocialLinksEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_social_links_enabled);
    }

    public static boolean isStepTrackingAvailable() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_step_tracking_available);
    }

    public static boolean isStepTrackingEnabled() {
        // isStepTrackingAvailable and isStepTrackingEnabled read separate resources, so "enabled"
        // can be true while "available" is false.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_step_tracking_enabled);
    }

    public static boolean isStepsManualEntryEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_steps_manual_entry_enabled);
    }

    public static boolean isStoreEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_store_enabled);
    }

    public static boolean isSupportEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_support_enabled);
    }

    public static boolean isTenantIdEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_tenant_id_enabled);
    }

    public static boolean isTenantSupportEnabled() {
        // isTenantIdEnabled and isTenantSupportEnabled are two distinct bool resources, and
        // neither depends on isMultiTenant.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_tenant_support_enabled);
    }

    public static boolean isTermsOfUseCheckSkipped() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_terms_of_use_check_skipped);
    }

    public static boolean isTermsOfUseEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_terms_of_use_enabled);
    }

    public static boolean isTermsOfUseOptional() {
        // isTermsOfUseOptional and isTermsOfUseRequired come from separate resources. Nothing here
        // stops both from being true, so callers decide which one wins.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_terms_of_use_optional);
    }

    public static boolean isTermsOfUseRequired() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_terms_of_use_required);
    }

    public static boolean isTermsOfUseShown() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_terms_of_use_shown);
    }

    public static boolean isTermsOfUseSkipped() {
        // Distinct from isTermsOfUseCheckSkipped, which reads
        // config_is_terms_of_use_check_skipped.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_terms_of_use_skipped);
    }

    public static boolean isToolbarLogoEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_toolbar_logo_enabled);
    }

    public static boolean isTwitterHidden() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_twitter_hidden);
    }

    public static boolean isUnifiedGoalsViewEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_unified_goals_view_enabled);
    }

    public static boolean isUpdateCheckEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_update_check_enabled);
    }

    public static boolean isUserAgreementRequired() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_user_agreement_required);
    }

    public static boolean isUserDetailsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_user_details_enabled);
    }

    public static boolean isUserPublicByDefault() {
        // A static resource default, read anew on each call. It has no link to any value a user
        // later chooses.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_user_public_by_default);
    }

    public static boolean isValueCacheEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_value_cache_enabled);
    }

    public static boolean isVendorSettingsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_vendor_settings_enabled);
    }

    public static boolean isWeightEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_weight_enabled);
    }

    public static boolean isWelcomeBarsEnabled() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_welcome_bars_enabled);
    }

    public static boolean isYearGoalsHidden() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_is_year_goals_hidden);
    }

    public static boolean openLinksExternally() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_open_links_externally);
    }

    public static boolean opensLinksExternally() {
        // openLinksExternally and opensLinksExternally read two different resources,
        // config_open_links_externally and config_opens_links_externally, which can differ.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_opens_links_externally);
    }

    public static boolean showCoachFinancialCategory() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_show_coach_financial_category);
    }

    public static boolean useBrivafen() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_use_brivafen);
    }

    public static boolean useExtendedNameLength() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_use_extended_name_length);
    }

    public static boolean useNicknameOnly() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_use_nickname_only);
    }

    public static boolean useRemoteContactEmail() {
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_use_remote_contact_email);
    }

    public static boolean useThemeColors() {
        // Read through configFlag, so the value follows the current resource configuration and is
        // not cached.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_use_theme_colors);
    }
    public static boolean usesWellbeingLink() {
        // Like the other configFlag accessors, this throws Resources.NotFoundException if the bool
        // resource is missing.
        return configFlag(com.zaldatix.mobile.mywellbeing.R.bool.config_uses_wellbeing_link);
    }
}
