/*
 * Keeps the app's language data in step with the device locale. At startup, register runs a resync
 * when the current locale code differs from the saved locale name, then listens for
 * ACTION_LOCALE_CHANGED, which triggers the same resync. The resync drops the saved language ISO
 * and fetches the root configuration first if no language list is stored. It then clears catalog
 * data, updates the stored user profile's language, records the new locale name, raises flags in a
 * private preferences file, schedules catalog and profile sync tasks and applies the locale.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.MainApplication;
import app.util.TaskNames;
import sync.SyncScheduler;
import locale.LocaleProvider;

public class LocaleChangeReceiver extends BroadcastReceiver {
    /**
     * Runs from doOnNext once the root configuration arrives. The language list is saved through
     * both the application's settings and the settings captured by syncRootConfig before the rest
     * of the resync continues, so a later resync can skip the request when that list is not empty.
     */
    private void applyConfiguration(Preferences settings, Context context, RootResult result) throws Exception {
        MainApplication.getInstance().getSettings().saveLanguages(result.getConfiguration().getLanguages());
        settings.saveLanguages(result.getConfiguration().getLanguages());
        scheduleSyncTasks(context);
        LocaleProvider.applyLocale(MainApplication.getInstance());
    }

    private static void onConfigLoaded(RootResult rootResult) throws Exception {
    }

    /**
     * On a failed root request the rest of the resync is skipped; after logging, only the user
     * profile sync task is scheduled.
     */
    private static void onSyncError(Context context, Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        SyncScheduler.schedule(context, TaskNames.createDefault("SYNC_USER_PROFILE_TASK"));
    }

    /**
     * Compares the language in the single profile row with the API-supported language. Only on a
     * mismatch, which includes a null stored language, does it set LANGUAGE_CHANGED_FLAG, store
     * the new language and mark the profile unsynced. With no profile row nothing changes.
     */
    private void updateLanguageProfile(Context context) {
        DBUserProfile userProfile = new Select().from(DBUserProfile.class).executeSingle();
        if (userProfile != null) {
            String oldLanguage = userProfile.getLanguage();
            String newLanguage = LanguageUtils.getApiSupportedLanguage();

            if (!newLanguage.equals(oldLanguage)) {
                SharedPreferences languageHelperSharedPreferences = context.getSharedPreferences("LANGUAGE_HELPER_SHARED_PREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor languageHelperSharedPreferencesEditor = languageHelperSharedPreferences.edit();

                languageHelperSharedPreferencesEditor.putBoolean("LANGUAGE_CHANGED_FLAG", true);
                languageHelperSharedPreferencesEditor.apply();
                userProfile.setLanguage(newLanguage);
                userProfile.setSynced(false);

                userProfile.saveWithoutNotifyingContentResolver();
            }
        }
    }

    private void syncRootConfig(final Context context) {
        final Preferences settings = MainApplication.getInstance().getSettings();

        settings.removeLanguageIso();

        if (SafeValues.isCollectionEmpty(settings.getLanguages())) {
            ApiService.getInstance().getRoot()
                    .compose(RxSchedulers.applySchedulers())
                    .doOnNext(rootResult -> applyConfiguration(settings, context, rootResult))
                    .doOnError(throwable -> onSyncError(context, throwable))
                    .subscribe(LocaleChangeReceiver::onConfigLoaded, AppLog::logException);
        } else {
            scheduleSyncTasks(context);
            LocaleProvider.applyLocale(MainApplication.getInstance());
        }
    }

    private void scheduleSyncTasks(Context context) {
        LocalDataStore.clearCatalogData();
        updateLanguageProfile(context);
        // Saving the current locale code here makes register's startup comparison match next time,
        // so an unchanged locale does not trigger another resync.
        MainApplication.getInstance().getSettings().setLocaleName(LocaleProvider.getCurrentLocaleCode());
        setUpdateLanguageFlag(context);
        SyncScheduler.schedule(context,
                TaskNames.createDefault("SYNC_CATALOG_ACHIEVEMENTS_TASK"),
                TaskNames.createDefault("SYNC_CATALOG_ACTIVITIES_TASK"),
                TaskNames.createDefault("SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK"),
                TaskNames.createDefault("SYNC_USER_PROFILE_TASK"));
    }

    private void setUpdateLanguageFlag(Context context) {
        SharedPreferences languageHelperSharedPreferences = context.getSharedPreferences("LANGUAGE_HELPER_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor languageHelperSharedPreferencesEditor = languageHelperSharedPreferences.edit();

        languageHelperSharedPreferencesEditor.putBoolean("UPDATE_LANGUAGE_FLAG", true);
        languageHelperSharedPreferencesEditor.apply();
    }

    public void register(MainApplication application) {
        if (!LocaleProvider.getCurrentLocaleCode().equals(application.getSettings().getLocaleName())) {
            this.syncRootConfig(application);
        }
        application.registerReceiver(this, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            this.syncRootConfig(context);
        }
    }
}
