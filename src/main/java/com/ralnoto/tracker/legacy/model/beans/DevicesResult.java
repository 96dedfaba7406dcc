/*
 * Wraps a list of Device records and a list of links, set only through its Builder, which returns
 * the same instance from every build call; either list stays null when its builder method is not
 * called.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class DevicesResult {
    private List<Device> data;
    private List<Link> links;

    public List<Device> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class Builder {
        private DevicesResult toBuild = new DevicesResult();

        public Builder() {
            //empty
        }

        public DevicesResult build() {
            return toBuild;
        }

        public Builder data(List<Device> data) {
            this.toBuild.data = data;
            return this;
        }

        public Builder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }
    }
}
