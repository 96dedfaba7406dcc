/*
 * Holds weather data for a workout (apparent temperature, temperature and an icon string) in
 * WorkoutWeather, linked to the Workout row with a delete cascade. Values are set through the
 * setters or WeatherBuilder, whose build() returns the same instance on each call.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WorkoutWeather", id = "_id")
public class Weather extends Model {
    /**
     * Temperatures are boxed Double, so null marks a reading never given. This class fixes no unit
     * for them.
     */
    @Column(name = "ApparentTemperature")
    private Double apparentTemperature;
    @Column(name = "Icon")
    private String icon;
    @Column(name = "Temperature")
    private Double temperature;
    @Column(name = "Workout", onDelete = Column.ForeignKeyAction.CASCADE)
    public Workout workout;

    public Double getApparentTemperature() {
        return apparentTemperature;
    }

    public String getIcon() {
        return icon;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setApparentTemperature(Double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    /**
     * The builder has no workout setter. The public workout field must be assigned on the result
     * before saving, or the link stays null.
     */
    public static class WeatherBuilder {
        private Weather toBuild;

        public WeatherBuilder() {
            this.toBuild = new Weather();
        }

        public WeatherBuilder apparentTemperature(Double apparentTemperature) {
            this.toBuild.apparentTemperature = apparentTemperature;
            return this;
        }

        public Weather build() {
            return (this.toBuild);
        }

        public WeatherBuilder icon(String icon) {
            this.toBuild.icon = icon;
            return this;
        }

        public WeatherBuilder temperature(Double temperature) {
            this.toBuild.temperature = temperature;
            return this;
        }
    }
}
