/*
 * Carries four optional display strings for one notification list entry. The setters return the
 * same object so calls can be chained, a static factory builds a list of blank entries, and
 * toString prints all four fields.
 */
package com.ralnoto.tracker.legacy.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationListItemDTO {
    @Nullable
    private String imageUrl;
    @Nullable
    private String title;
    @Nullable
    private String description;
    @Nullable
    private String duration;

    /**
     * Returns this, so for example new NotificationListItemDTO().setTitle(t).setDuration(d) fills
     * both fields on one instance.
     */
    public NotificationListItemDTO setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public NotificationListItemDTO setTitle(@Nullable String title) {
        this.title = title;
        return this;
    }

    public NotificationListItemDTO setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    public NotificationListItemDTO setDuration(@Nullable String duration) {
        this.duration = duration;
        return this;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getDuration() {
        return duration;
    }

    /**
     * For a count of zero or less this returns Collections.emptyList(), which is immutable, so
     * callers must not add to it. Otherwise it returns a mutable ArrayList; count 3 gives three
     * distinct instances with every field null.
     */
    public static List<NotificationListItemDTO> createListWithEmptyDto(int count) {
        if (count <= 0)
            return Collections.emptyList();

        final List<NotificationListItemDTO> dto = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            dto.add(new NotificationListItemDTO());
        }
        return dto;
    }

    @Override
    public String toString() {
        return "NotificationListItemDto{" +
                "imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
