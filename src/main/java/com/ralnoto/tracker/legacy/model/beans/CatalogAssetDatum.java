/*
 * Describes one catalog asset with identity, kind, sharing and validity, and exposes its media
 * through MediaProvider. DatumBuilder sets the scalar fields but not media.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import app.listeners.MediaProvider;

import java.util.List;

public class CatalogAssetDatum implements MediaProvider {

    private String expirationTime;
    private String id;
    private String key;
    private String kind;
    /**
     * A public field and the only way to fill media, since the builder has no method for it; code
     * assigns it directly.
     */
    public List<Medium> media;
    private String modificationTime;
    private Sharing sharing;
    private Subject subject;
    private Boolean valid;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getKind() {
        return kind;
    }

    @Override
    @Nullable
    public List<Medium> getMedia() {
        return media;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Writes into one instance and returns it directly from build(). Example: new
     * DatumBuilder().id(i).valid(true).build() has media null.
     */
    public static class DatumBuilder {
        private CatalogAssetDatum toBuild;

        public DatumBuilder() {
            toBuild = new CatalogAssetDatum();
        }

        public CatalogAssetDatum build() {
            return toBuild;
        }

        public DatumBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public DatumBuilder key(String key) {
            toBuild.key = key;
            return this;
        }

        public DatumBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
