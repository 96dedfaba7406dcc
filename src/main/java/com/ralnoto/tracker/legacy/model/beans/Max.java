/*
 * Parceler bean for a nullable pair of coordinates. The fields are package-private so
 * Max$$Parcelable can set them directly. MaxBuilder fills one instance, which build returns as it
 * is.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class Max {

  Double lat;

  Double lng;

  public Double getLat() {
    return lat;
  }

  public Double getLng() {
    return lng;
  }

  public static class MaxBuilder {

    private Max toBuild;

    public MaxBuilder() {
      toBuild = new Max();
    }

    public Max build() {
      return toBuild;
    }

    public MaxBuilder lat(Double lat) {
      toBuild.lat = lat;
      return MaxBuilder.this;
    }

    public MaxBuilder lng(Double lng) {
      toBuild.lng = lng;
      return MaxBuilder.this;
    }
  }
}
