/*
 * Static helpers used across the app: auth header strings, choosing media image links, building
 * intents, speed and date arithmetic, text counting and trimming, MD5 hex digests, app metadata,
 * and the logout sequence. Several helpers reach shared state through the MainApplication instance
 * (resources, settings) or through ActiveAndroid queries on the catalog and user tables.
 * initialize writes the record source to default shared preferences and getSource reads it back.
 * Until initialize has run, getSource falls back to getSourceName.
 */
package com.ralnoto.tracker.legacy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.EmailMessage;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.network.service.DeviceService;
import com.ralnoto.tracker.legacy.track.StepTrackerService;
import com.ralnoto.tracker.legacy.track.TrackService;

import app.resources.MainApplication;
import app.resources.ArrayIds;
import app.resources.StringIds;
import de.greenrobot.event.EventBus;
import app.item.reflect.ItemReflector;
import app.listeners.MediaProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

import sync.SyncScheduler;
import browser.BrowserLauncher;

public final class OwnershipUtils {

    /** The Authorization header value for an access token. */
    public static String toAuthHeader(String token) {
        return "Bearer " + token;
    }

    /**
     * Orders media by their parsed ISO time. A time that cannot be parsed throws out of
     * Collections.max in findMediumHref.
     */
    private static Comparator<Medium> mediumComparator = (m1, m2) -> compareMediumTime(m1, m2);

    /**
     * Keeps only "header" media that have a format of the wanted type or an image, takes the
     * latest of these, and returns the href of its exact-type format, else its image format. For
     * example, with type "video", header A (older, image only) and header B (newer, video and
     * image), the result is B's video href.
     */
    @Nullable
    public static String findMediumHref(@Nullable List<Medium> media, @NonNull String type) {
        if (media == null || media.isEmpty()) {
            return null;
        }
        Collection<Medium> mediums = CollectionUtils.filterNonNull(media, medium -> isHeaderWithType(type, medium));
        if (mediums.isEmpty()) {
            return null;
        }
        Medium mediumMaxTime = Collections.max(mediums, mediumComparator);
        if (mediumMaxTime == null) {
            return null;
        }
        // first try to find the needed type and if media has only image - use it.
        Format defaultFormat = CollectionUtils.findMatch(SafeValues.emptyIfNull(mediumMaxTime.getFormats()), format -> hasType(type, format));
        if (defaultFormat == null) {
            // if the needed type wasn't found - try to find at least 'image'
            defaultFormat = CollectionUtils.findMatch(SafeValues.emptyIfNull(mediumMaxTime.getFormats()), format -> isImageFormat(format));
        }
        return defaultFormat != null ? defaultFormat.getHref() : null;
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; no call is placed. fromParts
     * puts the phone string in the scheme-specific part, which is encoded when the Uri is written
     * out.
     */
    public static Intent createDialIntent(@NonNull Context context, @NonNull String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.fromParts("tel", phone, null));
        return intent;
    }

    /**
     * Returns the latest parsed modification time among the objects, or the fallback instant (in
     * milliseconds) when none is later. Empty or unparsable times are skipped.
     */
    @NonNull
    public static <T> Date latestDate(@Nullable List<T> objects, long extraFallback) {
        Date result = new Date(extraFallback);
        for (T object : SafeValues.emptyIfNull(objects)) {
            String objectTime = ItemReflector.getItemModificationTime(object);
            if (!TextUtils.isEmpty(objectTime)) {
                Date date = DateUtils2.parseDateOrNull(objectTime);
                if (date != null && date.after(result)) {
                    result = date;
                }
            }
        }
        return result;
    }

    /**
     * Reads a string from the manifest meta-data. Returns null when the key is missing, there is
     * no meta-data, or the package lookup fails.
     */
    @Nullable
    public static String getMetaDataString(@NonNull Context context, @NonNull String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            BaseBundle bundle = ai != null ? ai.metaData : null;
            return bundle != null ? bundle.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logException(e);
            return null;
        }
    }

    /**
     * The result is never positive: 3.5 and -3.5 both give -3.5.
     */
    public static double negativeAbs(double value) {
        return -Math.abs(value);
    }

    /**
     * count alphanumeric characters in the given text
     */
    public static int countAlphanumeric(String text) {
        // Counts by code point, so a surrogate pair counts once. Null text gives 0, because the
        // reader treats null as empty.
        int counter = 0;
        CodePointReader reader = new CodePointReader(text);
        while (reader.hasNext()) {
            int codePoint = reader.nextCodePoint();
            if (Character.isLetter(codePoint) || Character.isDigit(codePoint)) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an AppCompatActivity appears. The
     * walk stops at the first context that is not a wrapper, and then returns null.
     */
    @Nullable
    public static AppCompatActivity findAppCompatActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity)context;
            }
            context = ((android.content.ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * The tag decides which template is used: with a tag, both tag and value are formatted in;
     * otherwise only the value is.
     */
    public static StringBuilder buildNameLine(Context context, String value, @Nullable String tag) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            text.append(SafeValues.getStringOrEmpty(context, StringIds.name_with_tag, tag, value));
        } else {
            text.append(SafeValues.getStringOrEmpty(context, StringIds.name_only, value));
        }
        return text;
    }

    public static String buildServiceUrl(Context context, String service) {
        // Produces "<scheme resource>://service=<service>".
        return String.format(context.getString(StringIds.url_scheme) + "://" + "service=%s", service);
    }

    /**
     * timeDiff is in milliseconds and distance in metres, hence the factor 1000: 50 m over 10000
     * ms gives 5 m/s. A zero interval returns 0 before any division happens.
     */
    public static double computeSpeed(double timeDiff, double distance) {
        double speed = timeDiff != 0 ? (distance * 1000 / timeDiff) : 0;
        // A NaN or infinite input can still give a non-finite speed; it is logged and replaced
        // with 0.
        if (Double.isInfinite(speed) || Double.isNaN(speed)) {
            AppLog.logError("Wrong speed value speed is " + speed, " timeDiffMs is " + String.valueOf(timeDiff));
            speed = 0;
        }
        return speed; // m/sec
    }

    /**
     * Uses the fixes' UTC millisecond times and their distanceTo metres. If either fix is null the
     * speed is 0. The result is negative when the current fix is older than the last one.
     */
    public static double computeLocationSpeed(Location currentLocation, Location lastKnownLocation ) {
        return  (currentLocation != null && lastKnownLocation != null)
                ? (computeSpeed((currentLocation).getTime() - (lastKnownLocation).getTime(),(currentLocation).distanceTo(lastKnownLocation))) : 0;

    }

    /** The straight distance in metres between two fixes (Location.distanceTo). */
    public static double distanceBetween(@NonNull Location location, @NonNull Location otherLocation) {
        return location.distanceTo(otherLocation);
    }

    /**
     * Unlike normalizeLabel there is no fallback. A missing name gives id 0, and
     * Resources.getString(0) throws NotFoundException.
     */
    public static String getStringResourceByName(String name)
    {
        Context context = MainApplication.getInstance();
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        return context.getString(resId);
    }

    /**
     * The text of the string resource named by the lower-cased id, or the id itself when there is
     * no such resource.
     */
    public static String normalizeLabel(@Nullable String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        Context context = MainApplication.getInstance();
        // Lower-casing with Locale.US keeps the lookup the same whatever the device locale is, so
        // "RUN" looks up the resource "run".
        int resId = context.getResources().getIdentifier(id.toLowerCase(Locale.US), "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : id;
    }

    /**
     * the rfc2396 says that some characters are invalid and should be escaped. The uri is rebuilt from its
     * scheme, authority, path and fragment (the query is dropped) so that such characters get escaped.
     *
     * @param uri - incoming uri
     * @return - normalized uri, or an empty string if it can't be parsed
     */
    public static String normalizeUri(String uri) {
        try {
            try {
                URI myUri = new URI(uri);
                URI newUri = new URI(myUri.getScheme(), myUri.getAuthority(), myUri.getPath(), null, myUri.getFragment());
                String newUriString = newUri.toString();
                return URI.create(newUriString).toString();
            } catch (URISyntaxException | NullPointerException e) {
                AppLog.logException(e);
                return "";
            }
        } catch (Throwable e) {
            // e.g. IllegalArgumentException from URI.create
            return "";
        }
    }

    public static int countWords(@NonNull String text) {
        // Splits on runs of whitespace and counts only tokens that hold a letter or digit, so "-
        // run 5k !" counts 2. Empty text gives an empty array and 0.
        String[] strings = TextUtils.split(text, Pattern.compile("\\s+"));
        int wordsCount = 0;
        for (String string : strings) {
            if (OwnershipUtils.hasLetterOrDigit(string)) {
                wordsCount++;
            }
        }
        return wordsCount;
    }

    /**
     * A linear scan; with no candidates the result is false.
     */
    public static boolean containsInt(int value, int... candidates) {
        for (int v : candidates) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when there is no current profile; otherwise the profile's id is compared to userId
     * with equals.
     */
    public static boolean isCurrentUser(String userId) {
        return LocalDataStore.getCurrentUserProfile() != null && LocalDataStore.getCurrentUserProfile().getFenveriaId().equals(userId);
    }

    /**
     * Accepting "image" here lets a header with only an image pass the filter, which matches the
     * image fallback in findMediumHref.
     */
    private static boolean matchesFormatType(String desiredType, Format format) {
        return desiredType.equals(format.getType()) || "image".equals(format.getType());
    }

    private static boolean isHeaderWithType(String desiredType, Medium medium) {
        return "header".equals(medium.getType())
                && CollectionUtils.findMatch(SafeValues.emptyIfNull(medium.getFormats()), f -> matchesFormatType(desiredType, f)) != null;
    }

    private static boolean hasType(String desiredType, Format format){
        return desiredType.equals(format.getType());
    }

    private static boolean isImageFormat(Format format){
        return "image".equals(format.getType());
    }

    /**
     * The checked ParseException is logged and rethrown unchecked, because Comparator cannot throw
     * checked exceptions.
     */
    private static int compareMediumTime(Medium medium1, Medium medium2) {
        try {
            Calendar time1 = DateUtils2.parseCalendarIso(medium1.getTime());
            Calendar time2 = DateUtils2.parseCalendarIso(medium2.getTime());
            return time1.compareTo(time2);
        } catch (ParseException e) {
            AppLog.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes "user:<password resource>" in Base64. NO_WRAP keeps line breaks out of the header
     * value.
     */
    public static String buildBasicAuthHeader() {
        String userPassword = "user:" + MainApplication.getInstance().getString(StringIds.basic_auth_password);
        String encodedAuthorization = Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);
        return "Basic " + encodedAuthorization;
    }

    public static String md5Lower(final String str) {
        return md5Hex(str, true);
    }

    /**
     * Lower-casing applies to the input before hashing, so md5Lower("ABC") hashes "abc". Null or
     * empty input gives "", as does a missing MD5 provider.
     */
    public static String md5Hex(final String str, final boolean lowercase) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String newStr = lowercase ? str.toLowerCase() : str;
        try {
            java.security.MessageDigest md;

            md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(newStr.getBytes());
            final StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits and substring(1, 3) keeps the last two, so
                // byte 0x0A becomes "10a" and then "0a". The digest comes out as 32 characters.
                stringBuffer.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return stringBuffer.toString();
        } catch (final NoSuchAlgorithmException e) {
            AppLog.logException(e);
        }
        return "";
    }

    /**
     * With a null creator and an empty udId the result is false.
     */
    public static boolean isExternalCreator(@Nullable Creator creator, @Nullable String udId) {
        // external if the creator isn't a user or the udid begins with `HKit`
        return (creator != null && !TextUtils.equals(creator.getKind(), Subject.Kind.USER.getKind()))
                || (!TextUtils.isEmpty(udId) && udId.startsWith("HKit"));
    }

    /**
     * Returns null when every argument is null or no arguments are passed.
     */
    @Nullable
    public static<T> T firstNonNull(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Open Google Play if available on device or open in a browser */
    public static void openPlayStore(Activity activity) {
        Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            BrowserLauncher.openUrl(activity, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
    }

    public static void postReportRefresh() {
        // Subscribers on the default EventBus receive a refresh tagged as a report action.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.RefreshEventSource.REPORT_ACTION));
    }

    @Nullable
    public static String stripBrackets(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // Removes one character from each end when the first is ( or [ and the last is ) or ]. The
        // two need not match, so "(a]" gives "a" and "()" gives "".
        if ((value.startsWith("(") || value.startsWith("[")) && (value.endsWith(")") || value.endsWith("]"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    @Nullable
    public static String stripWrapper(@Nullable String value, @NonNull String... wrappers) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        for (String wrapper : wrappers) {
            // The first wrapper found at both ends wins and only one layer is removed. The length
            // check stops a lone wrapper from counting as both ends: a single " stays as it is.
            if (value.length() >= 2 * wrapper.length() && value.startsWith(wrapper) && value.endsWith(wrapper)) {
                return value.substring(wrapper.length(), value.length() - wrapper.length());
            }
        }
        return value;
    }

    /**
     * Steps through text by code point. Null text reads as empty. Call nextCodePoint only after
     * hasNext returns true, or codePointAt throws.
     */
    public static class CodePointReader {
        private final String text;
        private int position = 0;

        public CodePointReader(String text) {
            this.text = text;
        }

        public boolean hasNext() {
            return text != null && position < text.length();
        }

        public int nextCodePoint() {
            int codePoint = text.codePointAt(position);
            // Advancing by charCount (1 or 2) keeps position off the low half of a surrogate pair.
            position += Character.charCount(codePoint);
            return codePoint;
        }
    }

    public static void cancelTimer(@Nullable Timer timer) {
        if (timer != null) {
            // cancel stops any scheduled tasks; purge then removes the cancelled tasks from the
            // timer's queue.
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * With no arguments the result is true; anyTrue gives false in the same case.
     */
    public static boolean allTrue(boolean... values) {
        for (boolean value : values) {
            if (!value) {
                return false;
            }
        }
        return true;
    }

    // formats a map as indented "key: value" lines
    public static <K, V> String mapToString(Map<K, V> aMap)
    {
        StringBuilder mapAsString = new StringBuilder();
        for (Map.Entry<K, V> entry : aMap.entrySet()) {
            // Each entry is indented by eight spaces. Keys and values must be non-null, since
            // toString is called on each.
            mapAsString.append("        ")
                    .append(entry.getKey().toString())
                    .append(": ")
                    .append(entry.getValue().toString())
                    .append("\n");

        }
        return  mapAsString.toString();
    }

    public static boolean anyTrue(boolean... values) {
        for (boolean value : values) {
            if (value){
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same result as toAuthHeader.
     */
    public static String bearerHeader(String token) {
        return "Bearer " + token;
    }

    /**
     * Clears local state before the remote call: stops a running workout and resets its id to -1,
     * disables step tracking, cancels sync jobs and empties the session token. A failure in
     * DeviceService.logout is only logged, so the local logout is complete either way.
     */
    public static void logout(@NonNull Context context) {
        if (TrackService.isStarted()) {
            TrackService.sendStopIntent(context);
            MainApplication.getInstance().getSettings().setActiveWorkoutDatabaseId(-1L);
        }
        StepTrackerService.setTrackingEnabled(context, false);
        SyncScheduler.cancelAll(context);
        MainApplication.getInstance().getSettings().setSessionToken("");
        try {
            DeviceService.getInstance().logout();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Returns at the first letter or digit; empty text gives false.
     */
    public static boolean hasLetterOrDigit(@NonNull String string) {
        CodePointReader reader = new CodePointReader(string);
        while (reader.hasNext()) {
            int codePoint = reader.nextCodePoint();
            if (Character.isLetter(codePoint) || Character.isDigit(codePoint)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static Intent createEmailIntent(@NonNull EmailMessage message) {
        // SENDTO with a bare "mailto:" limits the handlers to email apps. Recipients, subject and
        // body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, message.getEmails());
        intent.putExtra(Intent.EXTRA_SUBJECT, message.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, message.getMessage());
        return intent;
    }

    @NonNull
    public static Intent createEmailChooser(@NonNull EmailMessage message) {
        // The chooser gets an empty title.
        return createEmailChooserWithTitle(message, "");
    }

    @NonNull
    public static Intent createEmailChooserWithTitle(@NonNull EmailMessage message, @NonNull String title) {
        return Intent.createChooser(createEmailIntent(message), title);
    }

    /**
     * Walks depth-first and deletes only regular files; directories are descended into but not
     * removed. A null array, such as listFiles on an unreadable directory, is skipped. Any
     * exception is logged and ends the walk.
     */
    public static void deleteRecursively(File[] files) {
        try {
            if (files != null && files.length > 0) {
                for (File aFile : files) {
                    if (aFile.isDirectory()) {
                        deleteRecursively(aFile.listFiles());
                    } else if (aFile.isFile()) {
                        aFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Puts the spannable on its own line. A newline is added before and after it only when the
     * text is empty or doesn't already end with the separator. For example, "abc" becomes
     * "abc\n<span>\n", while "abc\n" becomes "abc\n<span>".
     */
    public static void appendWithNewline(TextView textView, Spannable spannable) {
        String newline = SafeValues.firstNonNull(System.getProperty("line.separator"), "\n");
        String currentText = textView.getText().toString();
        boolean addNewline = currentText.isEmpty() || !currentText.substring(currentText.length() - 1).equals(newline);
        if (addNewline) textView.append(newline);
        textView.append(spannable);
        if (addNewline) textView.append(newline);
    }

    /**
     * Null or empty input comes back unchanged, as does text already ending in whitespace.
     */
    @Nullable
    public static String ensureTrailingSpace(@Nullable String strValue) {
        if (!TextUtils.isEmpty(strValue) && !Character.isWhitespace(strValue.charAt(strValue.length() - 1))) {
            return strValue + " ";
        }
        return strValue;
    }

    /**
     * Joins the non-empty parts, each trimmed, one per line; null and empty parts are skipped, so
     * {"Run", null, ""} gives "Run".
     */
    public static String joinNonEmpty(@Nullable String[] parts) {
        String result = "";
        if (parts != null) {
            for (String part : parts) {
                result = MessageUtils.joinText(result, part);
            }
        }
        return result;
    }

    /**
     * builder holds only the achievement's catalog name for this tier, and stays empty when the
     * name is missing or no achievement is found. text wraps it in the template with or without
     * the tag.
     */
    public static StringBuilder buildAchievementText(Context context, String name, Integer tier, @Nullable String tag) {
        StringBuilder builder = new StringBuilder();
        StringBuilder text = new StringBuilder();

        if (!TextUtils.isEmpty(name)) {
            CatalogAchievement achievement = LocalDataStore.getAchievement(name, tier);
            if (achievement != null && !TextUtils.isEmpty(achievement.getName())) {
                builder.append(achievement.getName());
            }
        }

        text.append(!TextUtils.isEmpty(tag) ? SafeValues.getStringOrEmpty(context, StringIds.achievement_with_tag, tag, builder.toString()) : SafeValues.getStringOrEmpty(context, StringIds.achievement_only, builder.toString()));
        return text;
    }

    @Nullable
    public static CatalogActivity findCatalogActivity(@NonNull String name) {
        // Returns the first catalog activity whose Key equals the name, or null.
        return new Select().distinct().from(CatalogActivity.class).where("Key = ?", name).executeSingle();
    }

    /**
     * When the activity has a phrase, a new builder holding just that phrase is returned and the
     * caller's builder is left untouched. Callers must use the return value. Otherwise the given
     * builder is returned as it was.
     */
    @NonNull
    public static StringBuilder appendPhrase(@NonNull String activityName, @NonNull StringBuilder builder) {
        CatalogActivity catalogActivity = new Select().distinct().from(CatalogActivity.class).where("Key = ?", activityName).executeSingle();
        if (catalogActivity != null && !catalogActivity.getPhrase().isEmpty()) {
            builder = new StringBuilder();
            builder.append(catalogActivity.getPhrase());
        }
        return builder;
    }

    /**
     * getMethods covers public methods, inherited ones included, in no guaranteed order, so with
     * several annotated methods any one may be returned. silent suppresses the log line on a miss.
     */
    @Nullable
    public static Method findAnnotatedMethod(@NonNull Object object, @NonNull Class annotation, boolean silent) {
        Method[] methods = object.getClass().getMethods();
        for (Method method : methods) {
            boolean present = method.getAnnotation(annotation) != null;
            if (present) {
                return method;
            }
        }
        if (!silent) {
            AppLog.logInfo(annotation.getSimpleName() + " annotated method is absent in " + object.getClass().getSimpleName());
        }
        return null;
    }

    private static final String SOURCE_KEY = "DATA_SOURCE";

    /** On the first start: stores the source that the records this installation creates carry. */
    public static void initialize(@NonNull Context context) {
        // Stores "<app name> Android <device model>"; apply writes asynchronously.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SOURCE_KEY, getSourceName() + " " + android.os.Build.MODEL).apply();
    }

    /** The source of the records this installation creates (set by initialize). */
    @Nullable
    public static String getSource() {
        // Before initialize has run, this falls back to the source name without the model.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getString(SOURCE_KEY, getSourceName());
    }

    /** The app's name as a record source. */
    @NonNull
    public static String getSourceName() {
        return getAppName() + " Android";
    }

    /** The installed version of the app (its package's versionName), or "" when it cannot be read. */
    @NonNull
    public static String getVersionName() {
        // Returns "" on failure, whereas getAppVersion returns null and logs the error.
        try {
            MainApplication app = MainApplication.getInstance();
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @NonNull
    public static String getAppName() {
        return MainApplication.getInstance().getString(StringIds.app_name);
    }

    @Nullable
    public static String getAppVersion() {
        String myVersionName = null;
        try {
            String myPackageName = MainApplication.getInstance().getPackageName();
            PackageManager packageManager = MainApplication.getInstance().getPackageManager();
            myVersionName = packageManager.getPackageInfo(myPackageName, 0).versionName;
        } catch(Exception e) {
            AppLog.logException(e);
        }
        return myVersionName;
    }

    @Nullable
    public static String getProfileImageHref(@NonNull MediaProvider mediaContainer) {
        // Returns the href of the first image format of the first "profile" medium, in list order.
        Collection<Medium> media = SafeValues.emptyIfNull(mediaContainer.getMedia());
        if (media.isEmpty()) {
            return null;
        }
        for (Medium medium : media) {
            if ("profile".equals(medium.getType())) {
                for (Format format : medium.getFormats()) {
                    if (Format.Type.IMAGE.getType().equals(format.getType())) {
                        return format.getHref();
                    }
                }
            }
        }
        return null;
    }

    public  static List<String> getStringArrayItems(@NonNull Context context) {
        // Arrays.asList returns a fixed-size list: set works, but add and remove throw.
        return Arrays.asList(context.getResources().getStringArray(ArrayIds.string_items));
    }

    @Nullable
    public static String getCurrentUserId() {
        // Queries the user table directly for the row flagged CurrentUser = 1, and returns null
        // when there is none.
        DBUserProfile user = new Select().from(DBUserProfile.class).where("CurrentUser = ?", 1).executeSingle();
        return user == null ? null : user.getFenveriaId();
    }

    @Nullable
    public static String getImageHref(@Nullable List<Medium> mediums){
        // Prefers exact "image" formats on the latest header medium.
        return findMediumHref(mediums, "image");
    }

}
