/*
 * Provides localized country names and maps between names and ISO region codes. Some names are
 * replaced from paired resource arrays read once into a lazily built single instance. Every lookup
 * goes through localizedCountryName, which checks those overrides before using the system display
 * name.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import app.resources.AppConfig;
import app.resources.ArrayIds;
import app.resources.MainApplication;

public class CountryNames {
	/**
	 * volatile plus the double-checked lock in getInstance make threads see one fully built
	 * instance.
	 */
	private volatile static CountryNames instance;

	private final ArrayList<String> regionCodes;
	private final ArrayList<String> regionNames;

	@NonNull
	private String localizedCountryName(@NonNull Locale locale) {
		// Lowercased before lookup, so "GB" looks for "gb"; overridden codes must be lowercase to
		// match.
		String country = locale.getCountry().toLowerCase();
		if (regionCodes.contains(country)) {
			return regionNames.get(regionCodes.indexOf(country));
		} else {
			return locale.getDisplayCountry();
		}
	}

	private CountryNames(@NonNull Context context) {
		Resources resources = context.getResources();
		regionCodes = new ArrayList<>(Arrays.asList(resources.getStringArray(ArrayIds.overridden_region_codes)));
		regionNames = new ArrayList<>(Arrays.asList(resources.getStringArray(ArrayIds.overridden_region_names)));

		// Codes and names pair by index, so unequal lengths fail construction instead of
		// misaligning.
		if (regionCodes.size() != regionNames.size()) {
			throw new IllegalStateException("Check that list of regions to override has same size as list of overridden " +
											"region names.");
		}
	}

	public static CountryNames getInstance(@NonNull Context context) {
		if (instance == null) {
			synchronized (CountryNames.class) {
				if (instance == null) {
					// The first caller's application context supplies the overrides for the life
					// of the process.
					instance = new CountryNames(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	@NonNull
	public ArrayList<String> getCountryNames() {
		ArrayList<String> countries = new ArrayList<>();
		String[] isoCountries;

		if (AppConfig.isCountryListRestricted()) {
			Resources resources = MainApplication.getInstance().getApplicationContext().getResources();
			isoCountries = resources.getStringArray(ArrayIds.supported_countries);
		} else {
			isoCountries = Locale.getISOCountries();
		}

		for (String country : isoCountries) {
			Locale loc = new Locale("", country);
			String localized = localizedCountryName(loc);

			// Blank and duplicate names are dropped; the sort uses case-sensitive String order.
			if (localized.trim().length() > 0 && !countries.contains(localized)) {
				countries.add(localized);
			}
		}

		Collections.sort(countries);
		return countries;
	}

	@Nullable
	public String getCountryCode(@NonNull String name) {
		// Searches the full ISO list even when getCountryNames is restricted; if two codes share a
		// name, the first in ISO order wins.
		String[] isoCountries = Locale.getISOCountries();
		for (String localeCode : isoCountries) {
			Locale loc = new Locale("", localeCode);
			String country = localizedCountryName(loc);
			if (TextUtils.equals(country, name)) {
				return loc.getCountry();
			}
		}
		return null;
	}

	@Nullable
	public String getCountryName(@NonNull String countryCode) {
		String[] isoCountries = Locale.getISOCountries();
		for (String localeCode : isoCountries) {
			Locale loc = new Locale("", localeCode);
			String code = loc.getCountry();
			// Comparison is case-sensitive against the uppercase code, so "de" returns null while
			// "DE" finds Germany.
			if (TextUtils.equals(code, countryCode)) {
				return localizedCountryName(loc);
			}
		}
		return null;
	}
}
