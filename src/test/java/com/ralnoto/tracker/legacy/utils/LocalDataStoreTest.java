package com.ralnoto.tracker.legacy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.MainApplication;

/**
 * The app's own database code on the ActiveAndroid replacement: the App from the manifest opens
 * the database, LocalDataStore stores the signed-in user's profile and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataStoreTest {

    @Test
    public void savedUserProfileIsReadBackAsTheCurrentUser() {
        assertNull(LocalDataStore.getCurrentUserId());

        Location location = new Location.Builder().city("Zurich").countryCode("CH").lat(47.37).build();
        UserProfileResult profile = new UserProfileResult.UserProfileResultBuilder()
                .id("user-17")
                .email("anna@example.com")
                .thePublic(false) // the server's profile always carries "public"
                .location(location)
                .build();
        LocalDataStore.saveUserProfile(profile, false);

        assertEquals("user-17", LocalDataStore.getCurrentUserId());
        DBUserProfile stored = LocalDataStore.getCurrentUserProfile();
        assertNotNull(stored);
        assertEquals("anna@example.com", stored.getEmail());
        assertEquals("Zurich", stored.getLocationCity());
        // a half-filled location (no longitude) keeps no coordinates
        assertNull(stored.getLocationLatitude());
        assertEquals("user-17", MainApplication.getInstance().getSettings().getUserId());
    }
}
