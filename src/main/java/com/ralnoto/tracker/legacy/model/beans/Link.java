/*
 * Represents a link with an href and a rel, mapped from JSON keys of the same names through Gson
 * and sent between components through Link$$Parcelable. The fields are package-private so that
 * wrapper can read and write them directly. There are no setters, so in code Link.Builder assigns
 * them.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

import com.google.gson.annotations.SerializedName;

@Parcel
public class Link {
    @SerializedName("href")
    String href;
    @SerializedName("rel")
    String rel;

    public String getHref() {
        return href;
    }

    public String getRel() {
        return rel;
    }

    @Override
    public String toString() {
        return "Link{" +
            "href='" + href + '\'' +
            ", rel='" + rel + '\'' +
            '}';
    }

    public static class Builder {
        private Link toBuild;

        public Builder() {
            this.toBuild = new Link();
        }

        public Link build() {
            return toBuild;
        }

        public Builder href(String href) {
            toBuild.href = href;
            return this;
        }

        public Builder rel(String rel) {
            toBuild.rel = rel;
            return this;
        }
    }

}
