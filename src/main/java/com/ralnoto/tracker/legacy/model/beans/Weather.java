/*
 * Holds two temperatures and an icon code, and turns the code into a localized description or an
 * icon string resource. getIconString and getUiIcon both resolve the code with
 * WeatherIcon.getWeather, which falls back to CLEAR_DAY, then switch over the result. The nested
 * Builder fills a single instance field by field.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.content.Context;

import androidx.annotation.StringRes;

import org.parceler.Parcel;

import app.resources.StringIds;

/**
 * Fields are package-private, which lets Weather$$Parcelable in the same package read and assign
 * them directly.
 */
@Parcel
public class Weather {
    Double apparentTemperature;
    String icon;
    Double temperature;

    public Double getApparentTemperature() {
        return apparentTemperature;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * An unknown, null or differently spelt code gives the clear-day text: "partly-cloudy-night"
     * gives weatherPartlyCloudyNight, while "hail" or "clear_day" give weatherClearDay.
     */
    public String getIconString(Context context) {
        WeatherIcon weatherIcon = WeatherIcon.getWeather(icon);
        switch (weatherIcon) {
            case CLEAR_DAY:
                return context.getString(StringIds.weatherClearDay);
            case CLEAR_NIGHT:
                return context.getString(StringIds.weatherClearNight);
            case RAIN:
                return context.getString(StringIds.weatherRain);
            case SNOW:
                return context.getString(StringIds.weatherSnow);
            case SLEET:
                return context.getString(StringIds.weatherSleet);
            case WIND:
                return context.getString(StringIds.weatherWind);
            case FOG:
                return context.getString(StringIds.weatherFog);
            case CLOUDY:
                return context.getString(StringIds.weatherCloudy);
            case PARTLY_CLOUDY_DAY:
                return context.getString(StringIds.weatherPartlyCloudyDay);
            case PARTLY_CLOUDY_NIGHT:
                return context.getString(StringIds.weatherPartlyCloudyNight);
            // Reached only by a constant added to WeatherIcon without its own case here; it gives
            // the clear-day text, matching the lookup fallback.
            default:
                return context.getString(StringIds.weatherClearDay);
        }
    }

    public Double getTemperature() {
        return temperature;
    }

    /**
     * Returns a resource id from StringIds rather than text, so callers resolve it themselves; the
     * same fallback to clear day applies.
     */
    @StringRes
    public int getUiIcon() {
        WeatherIcon weatherIcon = WeatherIcon.getWeather(icon);
        switch (weatherIcon) {
            case CLEAR_DAY:
                return StringIds.weatherIconClearDay;
            case CLEAR_NIGHT:
                return StringIds.weatherIconClearNight;
            case RAIN:
                return StringIds.weatherIconRain;
            case SNOW:
                return StringIds.weatherIconSnow;
            case SLEET:
                return StringIds.weatherIconSleet;
            case WIND:
                return StringIds.weatherIconWind;
            case FOG:
                return StringIds.weatherIconFog;
            case CLOUDY:
                return StringIds.weatherIconCloudy;
            case PARTLY_CLOUDY_DAY:
                return StringIds.weatherIconPartlyCloudyDay;
            case PARTLY_CLOUDY_NIGHT:
                return StringIds.weatherIconPartlyCloudyNight;
        }
        // Needed because the switch has no default; it matches the CLEAR_DAY fallback of
        // getWeather.
        return StringIds.weatherIconClearDay;
    }

    public enum WeatherIcon {
        CLEAR_DAY("clear-day"),
        CLEAR_NIGHT("clear-night"),
        RAIN("rain"),
        SNOW("snow"),
        SLEET("sleet"),
        WIND("wind"),
        FOG("fog"),
        CLOUDY("cloudy"),
        PARTLY_CLOUDY_DAY("partly-cloudy-day"),
        PARTLY_CLOUDY_NIGHT("partly-cloudy-night");

        private String mType;

        WeatherIcon(String type) {
            this.mType = type;
        }

        /**
         * Matches only the exact lowercase hyphenated code, with equals called on the constant's
         * side, so a null argument returns CLEAR_DAY without throwing.
         */
        public static WeatherIcon getWeather(String type) {
            for (WeatherIcon weather : WeatherIcon.values()) {
                if (weather.getType().equals(type)) {
                    return weather;
                }
            }

            return CLEAR_DAY;
        }

        public String getType() {
            return mType;
        }
    }

    public static class Builder {
        private Weather toBuild;

        public Builder() {
            toBuild = new Weather();
        }

        public Builder apparentTemperature(Double apparentTemperature) {
            toBuild.apparentTemperature = apparentTemperature;
            return this;
        }

        /**
         * Returns the instance being built, not a copy, so later builder calls still change it.
         */
        public Weather build() {
            return toBuild;
        }

        public Builder icon(String icon) {
            toBuild.icon = icon;
            return this;
        }

        public Builder temperature(Double temperature) {
            toBuild.temperature = temperature;
            return this;
        }
    }
}
