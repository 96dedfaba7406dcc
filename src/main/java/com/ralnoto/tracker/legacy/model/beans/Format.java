/*
 * Plain Parceler bean for one rendition of a medium (href, content type, type, and optional width
 * and height), plus static helpers that search lists of Medium and Format. Type matching compares
 * strings: Format.Type values against Format.type, and raw strings against Medium.getType. The
 * single-result helpers return the first match, except getMediaByTypeSafely, which falls back to
 * the list's first element. The list helpers return new lists. Fields are package-private so
 * Format$$Parcelable and FormatBuilder can set them directly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Format {
    /**
     * Width and height are boxed, so a missing size stays null rather than 0 and is parcelled with
     * a -1 marker.
     */
    String contentType;
    Integer height;
    String href;
    String type;
    Integer width;

    @NonNull
    public static List<Medium> filterMediasByType(@Nullable List<Medium> mediaList, String type) {
        List<Medium> result = new ArrayList<>();
        if (SafeValues.isNotEmpty(mediaList)) {
            for (Medium medium : mediaList) {
                if (SafeValues.stringOrEmpty(medium.getType()).equals(type)) {
                    result.add(medium);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first format whose type string equals the enum's string; for example, THUMBNAIL
     * matches a format whose type is "thumbnail". Returns null when nothing matches or
     * SafeValues.isNotEmpty rejects the list.
     */
    public static Format getFormatByType(List<Format> formatList, Type type) {
        if (SafeValues.isNotEmpty(formatList)) {
            for (Format format : formatList) {
                if (type.getType().equals(format.getType())) {
                    return format;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the first medium's formats, so later media are ignored even if they hold the
     * requested type.
     */
    public static Format getFormatByTypeSafely(List<Medium> mediaList, Type type) {
        if (SafeValues.isNotEmpty(mediaList) && SafeValues.isNotEmpty(mediaList.get(0).getFormats())) {
            return getFormatByType(mediaList.get(0).getFormats(), type);
        }
        return null;
    }

    /**
     * Takes at most one format per medium, the first of the requested type, and skips media
     * without one, so the result can be shorter than the input.
     */
    public static List<Format> getFormatsByType(@Nullable List<Medium> mediaList, Type type) {
        final List<Format> result = new ArrayList<>();
        if (SafeValues.isNotEmpty(mediaList)) {
            for (Medium media : mediaList) {
                Format format = Format.getFormatByType(media.getFormats(), type);
                if (format != null) {
                    result.add(format);
                }
            }
        }
        return result;
    }

    /**
     * Returns the href of the matching format in the first medium, or null when
     * getFormatByTypeSafely finds none.
     */
    public static String getHrefByTypeSafely(List<Medium> mediaList, Type type) {
        Format format = getFormatByTypeSafely(mediaList, type);
        if (format != null) {
            return format.getHref();
        }
        return null;
    }

    @Nullable
    public static Medium getMediaByTypeSafely(@Nullable List<Medium> mediaList, String type) {
        if (SafeValues.isNotEmpty(mediaList)) {
            for (Medium medium : mediaList) {
                if (SafeValues.stringOrEmpty(medium.getType()).equals(type)) {
                    if (SafeValues.isNotEmpty(medium.formats)) {
                        return medium;
                    }
                }
            }
            // no medium of that type with formats, falling back to the first one
            return mediaList.get(0);
        }
        return null;
    }

    @Nullable
    public static List<Medium> removeSocialMedia(@Nullable List<Medium> mediaList) {
        if (mediaList != null) {
            CollectionUtils.removeMatching(mediaList, medium -> medium != null && MediaType.SOCIAL.getMediaType().equals(medium.getType()));
        }
        return mediaList;
    }

    public String getContentType() {
        return contentType;
    }

    public Integer getHeight() {
        return height;
    }

    public String getHref() {
        return href;
    }

    public String getType() {
        return type;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * Does the same lookup as getFormatByType but returns only the href, or null when nothing
     * matches. Its arguments are in the reverse order of the list-of-Medium overload.
     */
    public static String getHrefByTypeSafely(Type source, List<Format> formatList) {
        Format formatFound = getFormatByType(formatList, source);
        if (formatFound != null) {
            return formatFound.getHref();
        }
        return null;
    }

    /**
     * These strings are compared against Medium.getType; within this class only SOCIAL is used, by
     * removeSocialMedia.
     */
    public enum MediaType {
        PHOTO("photo"),
        SOCIAL("social");

        private String mediaType;

        MediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getMediaType() {
            return mediaType;
        }
    }

    /**
     * Each constant's string is compared with Format.type in getFormatByType.
     */
    public enum Type {
        IMAGE("image"),
        THUMBNAIL("thumbnail"),
        SOURCE("source");

        private String mType;

        Type(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }


    /**
     * Writes into the single Format created in the constructor; build returns that same instance,
     * so setters called after build still change it.
     */
    public static class FormatBuilder {
        private Format toBuild;

        public FormatBuilder() {
            toBuild = new Format();
        }

        public Format build() {
            return toBuild;
        }

        public FormatBuilder contentType(String contentType) {
            toBuild.contentType = contentType;
            return this;
        }

        public FormatBuilder height(Integer height) {
            toBuild.height = height;
            return this;
        }

        public FormatBuilder href(String href) {
            toBuild.href = href;
            return this;
        }

        public FormatBuilder type(String type) {
            toBuild.type = type;
            return this;
        }

        public FormatBuilder width(Integer width) {
            toBuild.width = width;
            return this;
        }
    }

}
