/*
 * Checks that catalog achievements saved through ActiveAndroid come back when looked up by key and
 * tier, and that the content provider's URI serves the same table. It also checks that a second
 * save with the same key and tier replaces the first row, and that a delete by tier removes only
 * matching rows. ActiveAndroid is initialized before each test and disposed after it. The find
 * helper repeats the app's lookup query so the tests exercise that query directly.
 */
package com.ralnoto.tracker.legacy.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's catalog achievements in the ActiveAndroid replacement (tables from the manifest's AA_MODELS). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatalogAchievementStoreTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Disposing undoes setUp's initialize, so the next test can initialize again.
        ActiveAndroid.dispose();
    }

    /**
     * Builds an achievement marked valid but does not save it, so each test picks save or
     * saveWithoutNotifyingContentResolver.
     */
    private static CatalogAchievement achievement(String key, int tier, String name) {
        CatalogAchievement a = new CatalogAchievement();
        a.setKey(key);
        a.setTier(tier);
        a.setName(name);
        a.setValid(true);
        return a;
    }

    /** The query of LocalDataStore.getAchievement. */
    private static CatalogAchievement find(String key, Integer tier) {
        return new Select().from(CatalogAchievement.class)
                .where("KEY= ?", key)
                .and("Tier= ?", tier)
                .executeSingle();
    }

    @Test
    public void savedAchievementIsReadBackByKeyAndTier() {
        CatalogAchievement saved = achievement("steps", 2, "Walker");
        Long id = saved.saveWithoutNotifyingContentResolver();

        // Emptying the cache makes find build its object from the stored row instead of handing
        // back the saved instance, so name and valid are truly read back.
        ActiveAndroid.clearCache();
        CatalogAchievement loaded = find("steps", 2);

        assertNotNull(loaded);
        assertEquals(id, loaded.getId());
        assertEquals("Walker", loaded.getName());
        assertEquals(Boolean.TRUE, loaded.getValid());
        // Tier 3 was never saved, so the key alone is not enough and the query returns null.
        assertNull(find("steps", 3));

        // the CursorLoaders' path: the manifest's content provider serves the table
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentProvider.createUri(CatalogAchievement.class, null), null, "Tier = 2", null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void sameKeyAndTierReplacesTheRowAndDeleteTakesOnlyMatchingRows() {
        achievement("steps", 1, "Old").save();
        achievement("steps", 2, "Other tier").save();
        achievement("steps", 1, "New").save();

        // Three saves leave two rows for steps because the third shares key and tier 1 with the
        // first and replaced it, as the name New below confirms.
        assertEquals(2, new Select().from(CatalogAchievement.class).where("KEY= ?", "steps").count());
        assertEquals("New", find("steps", 1).getName());

        // Only tier 1 rows match; the tier 2 row with the same key must survive.
        new Delete().from(CatalogAchievement.class).where("Tier= ?", 1).execute();

        assertNull(find("steps", 1));
        assertEquals("Other tier", find("steps", 2).getName());
    }
}
