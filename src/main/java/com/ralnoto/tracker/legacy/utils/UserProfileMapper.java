/*
 * Builds a UserProfileResult from either a database cursor row or a DBUserProfile entity,
 * assembling the nested Location, Name and Custom parts in the same shape. Only the cursor path
 * fills the county, and only the entity path sets the id. The cursor path also reads coordinates
 * as floats. Both copy the location country into Location and into Custom.
 */
package com.ralnoto.tracker.legacy.utils;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;

public class UserProfileMapper
{
    public static UserProfileResult fromCursor(@NonNull Cursor c)
    {
        // Reads the row the cursor currently points at; each column is looked up by name, and
        // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from the
        // result set.
        Location location = new Location.Builder()
                .countryCode(c.getString(c.getColumnIndexOrThrow("LocationCountry")))
                .lat((double)c.getFloat(c.getColumnIndexOrThrow("Latitude")))
                .lng((double)c.getFloat(c.getColumnIndexOrThrow("Longitude")))
                .build();

        Name name = new Name.Builder()
                .firstName(c.getString(c.getColumnIndexOrThrow("NameFirst")))
                .lastName(c.getString(c.getColumnIndexOrThrow("NameLast")))
                .build();

        Custom custom = new Custom();
        custom.setBlogUrl(c.getString(c.getColumnIndexOrThrow("Blog")));
        custom.setFacebookUrl(c.getString(c.getColumnIndexOrThrow("Facebook")));
        custom.setTwitterUrl(c.getString(c.getColumnIndexOrThrow("Twitter")));
        // The country is written to both Location and Custom.
        custom.setCountryCode(c.getString(c.getColumnIndexOrThrow("LocationCountry")));
        custom.setCity(c.getString(c.getColumnIndexOrThrow("LocationCity")));
        // County is mapped only here; fromDbProfile leaves it unset.
        custom.setCounty(c.getString(c.getColumnIndexOrThrow("County")));
        custom.setInsuranceId(c.getString(c.getColumnIndexOrThrow("InsuranceId")));

        return new UserProfileResult.UserProfileResultBuilder()
                .about(c.getString(c.getColumnIndexOrThrow("About")))
                .language(c.getString(c.getColumnIndexOrThrow("Language")))
                .location(location)
                .email(c.getString(c.getColumnIndexOrThrow("Email")))
                .name(name)
                .nickname(c.getString(c.getColumnIndexOrThrow("Nickname")))
                .custom(custom)
                .build();
    }

    public static UserProfileResult fromDbProfile(@NonNull DBUserProfile dbProfile)
    {
        Name name = new Name.Builder()
                .firstName(dbProfile.getNameFirst())
                .lastName(dbProfile.getNameLast())
                .build();

        Location location = new Location.Builder()
                .countryCode(dbProfile.getLocationCountry())
                .lat(dbProfile.getLocationLatitude())
                .lng(dbProfile.getLocationLongitude())
                .build();

        Custom custom = new Custom();
        custom.setBlogUrl(dbProfile.getBlog());
        custom.setFacebookUrl(dbProfile.getFacebook());
        custom.setTwitterUrl(dbProfile.getTwitter());
        custom.setCountryCode(dbProfile.getLocationCountry());
        custom.setCity(dbProfile.getLocationCity());
        custom.setInsuranceId(dbProfile.getInsuranceId());

        return new UserProfileResult.UserProfileResultBuilder()
                .id(dbProfile.getFenveriaId())
                .about(dbProfile.getAbout())
                .language(dbProfile.getLanguage())
                .email(dbProfile.getEmail())
                .location(location)
                .name(name)
                .nickname(dbProfile.getNickname())
                .custom(custom)
                .build();
    }
}
