/*
 * Static helpers over the ActiveAndroid SQLite store: existence checks for synced catalog data,
 * lookups for catalog activities, achievements, purchases, the current user profile and workout
 * media, and saves and deletes wrapped in transactions. A server profile is stored by
 * saveUserProfile, which hands userProfileCallable to saveModels, then posts an event-bus event
 * and writes unit system, display name and user id into settings. saveModels is the shared batch
 * path: it runs one transaction and sends one content-resolver change notification for the saved
 * table. clearCatalogData and resetDatabase wipe catalog rows, caches and, for a reset, the whole
 * database file before reopening it.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Configuration;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fenveria.billing.core.model.BillingPurchase;
import com.fenveria.billing.core.model.BillingSkuType;
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateDB;
import com.ralnoto.tracker.legacy.model.beans.Category;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.ResourceRelation;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.BaseFenveriaModel;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.model.db.DBPurchase;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.db.SyncedModel;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateUserProfileEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.cache.CatalogAssetCache;
import app.cache.QueryCache;
import de.greenrobot.event.EventBus;
import app.net.links.NetworkClients;

import app.resources.AppConfig;
import app.resources.MainApplication;

public class LocalDataStore {
    /**
     * Memo of isRouteActivity answers keyed by activity key. Entries are added but never removed,
     * and neither clearCatalogData nor resetDatabase touches this map.
     */
    private static final Map<String, Boolean> workoutRouteCache = new HashMap<>();

    /**
     * True once at least one challenge template row exists; it fetches a single row rather than
     * counting.
     */
    public static boolean hasChallengeTemplates() {
        return new Select().from(ChallengeTemplateDB.class)
                .executeSingle() != null;
    }

    /** Whether catalog achievements have been stored by an earlier sync. */
    public static boolean isAchievementsSynced() {
        return new Select().from(CatalogAchievement.class)
                .executeSingle() != null;
    }

    /** Whether catalog activities have been stored by an earlier sync. */
    public static boolean isActivitiesSynced() {
        return new Select().from(CatalogActivity.class)
                .executeSingle() != null;
    }

    /**
     * Answers from the memo first; otherwise it loads the activity and reports true if any of its
     * workout values equals "route". A null key, or a key with no stored activity, throws
     * ItemNotFoundException and caches nothing, so the query runs again on the next call.
     */
    public static Boolean isRouteActivity(@Nullable String key) throws ItemNotFoundException {

        Boolean isRoute;
        // Stored values are never null, so null here means only "not cached yet"; a cached false
        // is returned as well.
        if ((isRoute = workoutRouteCache.get(key)) != null) {
            return isRoute;
        }
        isRoute = false;
        CatalogActivity activity = null;
        if (key != null) {
            activity = new Select().from(CatalogActivity.class)
                    .where("Key = ?", key)
                    .executeSingle();
        }

        if (activity == null) {
            throw new ItemNotFoundException("Cannot find activity with key " + key);
        }
        if (activity.getWorkoutValues() != null) {
            for (String value : activity.getWorkoutValues()) {
                if ("route".equals(value)) {
                    isRoute = true;
                }
            }
        }

        // Only successful lookups reach this line, so the memo never holds an entry for a missing
        // activity.
        workoutRouteCache.put(key, isRoute);
        return isRoute;
    }

    /**
     * Resolves the content Uri to a file path and removes that image through UriPathUtils; a null
     * Uri is ignored.
     */
    private static void deleteMediaFile(Uri uri, Context context) {
        if (uri != null) {
            UriPathUtils.deleteImageFromMediaStore(context, new File(UriPathUtils.getRealPath(context, uri)));
        }
    }

    /**
     * Maps a server profile onto one DBUserProfile flagged as the current, synced user and returns
     * it as a one-element collection for saveModels. An exception thrown here is caught and logged
     * by saveModels, which then saves nothing.
     */
    private static Collection buildUserProfiles(UserProfileResult profile) throws Exception {

        DBUserProfile.Builder builder = new DBUserProfile.Builder();
        builder.about(profile.getAbout())
                .currentUser(true)
                .fenveriaId(profile.getId())
                .email(profile.getEmail())
                .joinDate(profile.getJoinDate())
                .modificationTime(profile.getModificationTime())
                .nameDisplay(profile.getDisplayName())
                .nameFirst(profile.getFirstName())
                .nameLast(profile.getLastName())
                .nickname(profile.getNickname())
                .relation(profile.getRelation())
                .timezone(profile.getTimezone())
                .unitSystem(profile.getUnitSystem())
                .synced(true)
                .emailConfirmed(profile.getEmailConfirmed())
                .thePublic(profile.getThePublic());
        builder.emailHasBeenChanged(false);

        Location profileLocation = profile.getLocation();
        if (profileLocation != null) {
            builder.locationCity(profileLocation.getCity())
                    .locationCountry(profileLocation.getCountryCode());
            // Latitude and longitude are set only as a pair; if either is missing, neither
            // coordinate is set on the builder.
            Double lat = profileLocation.getLat();
            Double lng = profileLocation.getLng();
            if (lat != null && lng != null) {
                builder.locationLatitude(lat)
                        .locationLongitude(lng);
            }
        }

        DBUserProfile userProfile = builder.build();

        Custom c = profile.getCustom();
        if (c != null) {
            userProfile.setFacebook(c.getFacebookUrl());
            userProfile.setTwitter(c.getTwitterUrl());
            userProfile.setBlog(c.getBlogUrl());
            userProfile.setAchievementTime(c.getFenveriaAchievementTime());

            if (c.getCountryCode() != null && c.getCity() != null) {
                builder.locationCity(c.getCity());
                builder.locationCountry(c.getCountryCode());
            }
            if (c.getCounty() != null && c.getCountryCode() != null) {
                builder.county(c.getCounty());
                builder.locationCountry(c.getCountryCode());
            }

            userProfile.setInsuranceId(c.getInsuranceId());
        }

        // A null or empty language leaves the built profile's language as it is.
        String language = profile.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            userProfile.setLanguage(language);
        }

        String achievementsScope = null, movementScope = null, healthScore = null;
        // With server sharing defaults, each recognized key ("achievement", "healthscore",
        // "movement") gets its scope and an unmappable scope becomes PRIVATE; a key absent from
        // the map leaves that setting unset. Example: {"movement": X} with scopeOf(X) null gives
        // movementScope "PRIVATE" and leaves the other two null.
        if (profile.getSharingDefaults() != null && !profile.getSharingDefaults().isEmpty()) {
            for (Map.Entry<String, Category> scope : profile.getSharingDefaults().entrySet()) {
                Preferences.ShareScope scopeOf = Preferences.scopeOf(scope.getValue());
                if (scopeOf == null) {
                    scopeOf = Preferences.ShareScope.PRIVATE;
                }

                String value = scopeOf.toString();
                if (scope.getKey().equals("achievement")) {
                    achievementsScope = value;
                } else if (scope.getKey().equals("healthscore")) {
                    healthScore = value;
                } else if (scope.getKey().equals("movement")) {
                    movementScope = value;
                }
            }
        } else {
            // Without server defaults, all three scopes come from Preferences.getScopeMap(), which
            // must hold these three keys or toString throws a NullPointerException.
            achievementsScope = Preferences.getScopeMap().get("achievement").toString();
            movementScope = Preferences.getScopeMap().get("movement").toString();
            healthScore = Preferences.getScopeMap().get("healthscore").toString();
        }
        if (achievementsScope != null) {
            userProfile.setSharingAchievements(achievementsScope);
        }
        if (movementScope != null) {
            userProfile.setSharingWorkouts(movementScope);
        }
        if (!TextUtils.isEmpty(healthScore)) {
            userProfile.setSharingHealthScore(healthScore);
        }

        // set friends count
        int friendsCount = 0;
        // Sums the counts of leader relations whose kind is "user"; e.g. user 3, group 5, user 2
        // gives 5. A null leader list yields 0.
        for (ResourceRelation leader : SafeValues.emptyIfNull(profile.getLeaders())) {
            if ("user".equals(leader.getKind())) {
                friendsCount += leader.getCount();
            }
        }
        userProfile.setFriendsCount(friendsCount);

        // set avatar href
        for (Medium medium : SafeValues.emptyIfNull(profile.getMedia())) {
            if ("profile".equals(medium.getType())) {
                for (Format format : medium.getFormats()) {
                    if ("image".equals(format.getType())) {
                        userProfile.setMediaAvatarHref(format.getHref());
                    }
                }
            }
        }
        return Collections.singletonList(userProfile);
    }

    /**
     * Wraps the column in SQLite's datetime() so timestamp text sorts chronologically, e.g.
     * ascDateOrder("StartTime") gives "datetime(StartTime) ASC".
     */
    public static String ascDateOrder(String column) {
        return "datetime(" + column + ") ASC";
    }

    public static String descDateOrder(String column) {
        return "datetime(" + column + ") DESC";
    }

    /**
     * Saves one model in its own transaction. An exception from save skips
     * setTransactionSuccessful, so endTransaction rolls back and the exception still reaches the
     * caller.
     */
    public static void saveInTransaction(Model model) {
        ActiveAndroid.beginTransaction();
        try {
            model.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Same transaction pattern as saveInTransaction, applied to a DBPurchase built from the
     * billing purchase and its raw JSON.
     */
    public static void savePurchase(@NonNull BillingPurchase purchase, @NonNull String purchaseJson) {
        Model purchaseModel = new DBPurchase(purchase, purchaseJson);
        ActiveAndroid.beginTransaction();
        try {
            purchaseModel.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Stores the profile first, then on first run picks which event to post, then writes unit
     * system, display name and user id into settings.
     */
    public static void saveUserProfile(UserProfileResult userProfile, boolean firstRun) {
        saveModels(userProfileCallable(userProfile));

        if (firstRun) {
            // This comparison must run before setUnitSystem below overwrites the stored unit
            // system. A changed unit system posts a RefreshEvent, otherwise an
            // UpdateUserProfileEvent is posted.
            if (MainApplication.getInstance().getSettings().isUnitSystemChanged(userProfile.getUnitSystem())) {
                EventBus.getDefault().post(new RefreshEvent());
            } else {
                EventBus.getDefault().post(new UpdateUserProfileEvent());
            }
        }

        MainApplication.getInstance().getSettings().setUnitSystem(Preferences.UnitSystem.parseOrDefault(userProfile.getUnitSystem()));
        // AppConfig.isSettingB03 chooses whether the nickname or the display name is kept as the
        // settings display name.
        MainApplication.getInstance().getSettings().setDisplayName(AppConfig.isSettingB03() ? userProfile.getNickname() : userProfile.getDisplayName());
        MainApplication.getInstance().getSettings().setUserId(userProfile.getId());
    }

    /**
     * Marks each model synced in memory before the batch save, so the stored rows carry the flag.
     */
    public static <T extends SyncedModel> void saveSyncedModels(@NonNull List<T> models) {
        for (T model : models) {
            model.setSynced(true);
        }

        saveModels(() -> models);
    }

    /**
     * Builds the collection from the callable, saves every item in one transaction and notifies
     * once. Failures in the callable or in any save are logged, not thrown, and a null or empty
     * collection returns before any transaction starts.
     */
    public static <T extends Model> void saveModels(Callable<Collection<T>> callable) {

        Collection<T> collection = null;
        try {
            collection = callable.call();
        } catch (Throwable e) {
            AppLog.logException(e);
        }

        if (SafeValues.isCollectionEmpty(collection)) {
            return;
        }

        ActiveAndroid.beginTransaction();

        Class<T> type = null;
        try {
            // BaseFenveriaModel items are saved without a content-resolver notification each; a
            // single notification is sent after the transaction instead.
            for (T item : collection) {
                if (item instanceof BaseFenveriaModel) {
                    ((BaseFenveriaModel) item).saveWithoutNotifyingContentResolver();
                } else {
                    item.save();
                }
            }
            // Takes the class of the first item only. It is assigned after every save has
            // succeeded, so a failed save leaves it null and no notification is sent; a collection
            // mixing types notifies only the first item's table.
            for (T t : collection) {
                type = (Class<T>) t.getClass();
                break;
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // whole batch rolls back.
            ActiveAndroid.endTransaction();
            if (type != null) {
                TableInfo tableInfo = Cache.getTableInfo(type);
                Cache.getContext().getContentResolver()
                        .notifyChange(ContentProvider.createUri(tableInfo.getType(), null), null);
            }
        }

    }

    /**
     * Drops the in-memory query and asset caches, the network services and their caches, and the
     * last-sync markers, then deletes catalog activity and achievement rows, so hasActivities and
     * hasAchievements report false until the next sync. A delete failure is logged and does not
     * undo the earlier clears.
     */
    public static void clearCatalogData() {
        QueryCache.instance.clear();
        CatalogAssetCache.INSTANCE.clear();
        NetworkClients.getInstance().clearServices();
        NetworkClients.getInstance().evictAllCaches();
        MainApplication.getInstance().getSettings().removeAchievementsLastSync();
        MainApplication.getInstance().getSettings().removeActivitiesLastSync();
        try {
            new Delete().from(CatalogActivity.class).execute();
            new Delete().from(CatalogAchievement.class).execute();
        } catch (Throwable e) {
            AppLog.logException(e);
        }
    }

    /**
     * Empties every model table, releases ActiveAndroid and deletes the database file. initialize
     * runs even if one of those steps threw, so the store is reopened after each call.
     */
    public static void resetDatabase() {
        try {
            deleteAllModels();
            ActiveAndroid.clearCache();
            ActiveAndroid.dispose();
            deleteDatabaseFile();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        ActiveAndroid.initialize(MainApplication.getInstance());
    }

    /**
     * The model class list comes from a fresh Configuration for the application. Each table is
     * deleted separately, so one failing delete does not stop the others.
     */
    public static void deleteAllModels() {
        Configuration configuration = new Configuration.Builder(MainApplication.getInstance()).create();
        for (Class clazz : configuration.getModelClasses()) {
            try {
                new Delete().from(clazz).execute();
            } catch (Throwable e) {
                AppLog.logException(e);
            }
        }
    }

    public static void deleteDatabaseFile() {
        deleteDatabase(MainApplication.getInstance());
    }

    /**
     * The database name is read from the manifest meta-data entry "AA_DB_NAME"; a null context or
     * an empty name deletes nothing.
     */
    public static void deleteDatabase(Context context) {
        if (context != null) {
            String dbName = OwnershipUtils.getMetaDataString(context, "AA_DB_NAME");
            if (!TextUtils.isEmpty(dbName)) {
                context.deleteDatabase(dbName);
            }
        }
    }

    /**
     * Returns true when a media row with this id existed and was deleted. The Uri is parsed before
     * the row goes away, and the file itself is removed later on a background thread; null Uri
     * text gives a null Uri, which deleteMediaFile ignores.
     */
    public static boolean deleteWorkoutMedia(Context context, long id) {
        WorkoutMedia media = getWorkoutMedia(id);
        if (media != null) {
            final Uri fileUri = SafeValues.mapOrDefault(media.getUriText(), Uri::parse, null);
            media.delete();
            RxSchedulers.runInBackground(() -> deleteMediaFile(fileUri, context));
            return true;
        }
        return false;
    }

    /**
     * Requires a non-empty token, else IllegalArgumentException, and a stored purchase with that
     * token, else ItemNotFoundException; the delete runs in its own transaction.
     */
    public static void deletePurchase(@NonNull BillingPurchase purchase) throws ItemNotFoundException {
        String token = purchase.getToken();
        if (TextUtils.isEmpty(token)) throw new IllegalArgumentException("token cannot be null");

        Model purchaseModel = getPurchaseByToken(purchase.getToken());

        if (purchaseModel == null) {
            throw new ItemNotFoundException("Cannot find purchase with token " + token);
        }

        ActiveAndroid.beginTransaction();
        try {
            purchaseModel.delete();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Throws NoActivitiesException whenever no activity has this key, whether the catalog is empty
     * or only this key is missing.
     */
    public static CatalogActivity getCatalogActivity(@NonNull String key) throws NoActivitiesException {
        CatalogActivity catalogActivities = new Select().distinct()
                .from(CatalogActivity.class)
                .where("Key = ?", key)
                .executeSingle();

        if (catalogActivities == null) {
            throw new NoActivitiesException("No activities synced yet...");
        }

        return catalogActivities;
    }

    public static String getActivityName(String activityKey) throws NoActivitiesException {
        CatalogActivity activity = new Select().from(CatalogActivity.class)
                .where("key = ?", activityKey)
                .executeSingle();

        if (activity == null) {
            throw new NoActivitiesException("No activities synced yet...");
        }

        return activity.getName();
    }

    /**
     * Builds one placeholder per key, e.g. three keys give "key in (?,?,?)". Names come back in
     * database order, not input order, keys with no row are dropped, and the exception is thrown
     * only when none match.
     */
    public static List<String> getActivityNames(@NonNull List<String> activityKeys) throws NoActivitiesException {
        List<String> keyList = new ArrayList<>();
        String[] activityKeysArray = activityKeys.toArray(new String[activityKeys.size()]);
        List<CatalogActivity> activities = new Select().from(CatalogActivity.class)
                .where("key in (" + TextUtils.join(",", Collections.nCopies(activityKeys.size(), "?")) + ")", activityKeysArray)
                .execute();

        if (activities == null || activities.isEmpty()) {
            throw new NoActivitiesException("No activities synced yet...");
        }

        for (CatalogActivity activity : activities) {
            keyList.add(activity.getName());
        }
        return keyList;
    }

    @Nullable
    public static List<DBPurchase> getPurchases() {
        // Only in-app purchases, ordered by purchase time ascending.
        return new Select().from(DBPurchase.class)
                .where("COLUMN_ITEM_TYPE= ?", BillingSkuType.INAPP)
                .orderBy("COLUMN_PURCHASE_TIME")
                .execute();
    }

    /**
     * Thrown when a keyed lookup of an activity or purchase finds no row.
     */
    public static class ItemNotFoundException extends Exception {
        public ItemNotFoundException(String message) {
            super(message);
        }
    }

    /**
     * Thrown by catalog activity lookups that find no row, including when the catalog has not been
     * synced.
     */
    public static class NoActivitiesException extends Exception {
        public NoActivitiesException(String message) {
            super(message);
        }
    }

    @Nullable
    public static CatalogAchievement getAchievement(@NonNull String key, @NonNull Integer tier) {
        return new Select().from(CatalogAchievement.class)
                .where("KEY= ?", key)
                .and("Tier= ?", tier)
                .executeSingle();
    }

    @Nullable
    public static List<CatalogAchievement> getAchievementsByCategory(String category) {
        return new Select().from(CatalogAchievement.class)
                .where("Category= ?", category)
                .execute();
    }

    @Nullable
    public static List<CatalogAchievement> getAchievementsBelowTier(@NonNull String key, @NonNull Integer tier) {
        return new Select().from(CatalogAchievement.class)
                .where("KEY= ?", key)
                .and("Tier< ?", tier)
                .execute();
    }

    @Nullable
    public static List<CatalogAchievement> getAchievementsByTierAndCategory(@NonNull Integer tier, @NonNull String category) {
        return new Select().from(CatalogAchievement.class)
                .where("Tier= ?", tier)
                .and("Category= ?", category)
                .execute();
    }

    @Nullable
    public static DBUserProfile getCurrentUserProfile() {
        // If several rows are flagged as the current user, the one with the highest _id is
        // returned.
        return new Select().from(DBUserProfile.class)
                .orderBy("_id DESC")
                .where("CurrentUser = ?", true)
                .executeSingle();
    }

    @Nullable
    public static String getCurrentUserId() {
        DBUserProfile userProfile = getCurrentUserProfile();
        if (userProfile != null) {
            return userProfile.getFenveriaId();
        }
        return null;
    }

    /**
     * Looks up the activity whose key is stored in settings as the last workout activity.
     */
    public static CatalogActivity getCurrentActivity() throws NoActivitiesException {
        CatalogActivity lastActivity = new Select().distinct()
                .from(CatalogActivity.class)
                .where("Key = ?", MainApplication.getInstance().getSettings().getLastWorkoutActivity())
                .executeSingle();

        if (lastActivity == null) {
            throw new NoActivitiesException("No activities synced yet...");
        }

        return lastActivity;
    }

    @Nullable
    public static DBPurchase getPurchaseByToken(@NonNull String token) {
        return new Select().from(DBPurchase.class)
                .where("COLUMN_TOKEN= ?", token)
                .executeSingle();
    }

    /**
     * Defers building, so buildUserProfiles runs inside saveModels, which catches and logs its
     * exceptions.
     */
    public static Callable<Collection<Model>> userProfileCallable(UserProfileResult userProfile) {
        return () -> buildUserProfiles(userProfile);
    }

    @Nullable
    public static WorkoutMedia getWorkoutMedia(long id) {
        return new Select().from(WorkoutMedia.class)
                .and("_id = ?", id)
                .executeSingle();
    }

    /**
     * Same single-row check as isAchievementsSynced.
     */
    public static Boolean hasAchievements() {
        CatalogAchievement achievement = new Select().from(CatalogAchievement.class).executeSingle();
        return achievement != null;
    }

    public static Boolean hasActivities() {
        CatalogActivity activity = new Select().from(CatalogActivity.class).executeSingle();
        return activity != null;
    }
}
