package migration;

import com.ralnoto.tracker.legacy.utils.AppLog;

import app.cache.QueryCache;

/**
 * What changes when the installed version differs from the last one run
 * (MainApplication.checkVersionChange): cached query results of the old version are dropped, so
 * the new version reads its data afresh. Written from its caller.
 */
public class VersionMigration {

    public void run() {
        AppLog.logInfo("Version changed: clearing cached queries");
        QueryCache.instance.clear();
    }
}
