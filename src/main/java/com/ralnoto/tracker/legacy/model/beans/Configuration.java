/*
 * Holds three string lists: languages, message categories and sharing categories. They are exposed
 * through getters and set only through Builder, which writes into one instance and returns it from
 * build. Each getter returns the stored list itself, so changes made through it show up in the
 * Configuration. A list that was never set stays null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class Configuration {

    public List<String> getLanguages() {
        return languages;
    }

    public List<String> getMessageCategories() {
        return messageCategories;
    }

    public List<String> getSharingCategories() {
        return sharingCategories;
    }

    private List<String> languages;

    private List<String> messageCategories;

    private List<String> sharingCategories;

    public static class Builder {
        private Configuration toBuild = new Configuration();

        public Configuration build() {
            return toBuild;
        }

        public Builder languages(List<String> val) {
            toBuild.languages = val;
            return this;
        }

        public Builder messageCategories(List<String> val) {
            toBuild.messageCategories = val;
            return this;
        }

        public Builder sharingCategories(List<String> val) {
            toBuild.sharingCategories = val;
            return this;
        }
    }
}
