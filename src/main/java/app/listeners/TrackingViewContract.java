/*
 * View side of a workout tracking screen. Paired setters and getters carry the shown fields as
 * strings, alongside gallery items, location and photos, and saveWorkout hands over a
 * TrackingState. Editable2 objects can be added and removed as listeners, each reporting whether
 * it can be edited.
 */
package app.listeners;

import android.location.Location;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;

import java.util.List;

public interface TrackingViewContract {

    void setHeartRate(String heartRate);

    void setDuration(String duration);

    void setDistance(String distance);

    void setDateText(String dateText);

    void setActivityKey(String activityKey);

    void setAscent(String ascent);

    void saveWorkout(TrackingState state);

    boolean isEditing();

    void setGalleryItems(List<GalleryItemHolder> galleryItems);

    void setDescent(String descent);

    String getActivityKey();

    void removePhoto(Uri photoUri);

    String getDateText();

    String getDistance();

    String getHeartRate();

    String getDescent();

    String getAscent();

    String getDuration();

    @Nullable
    Location getLocation();

    void setStartDateTime(int year, int month, int day, int hour, int minute);

    void addEditableListener(Editable2 editable);

    void removeEditableListener(Editable2 editable);

    void saveLocationPhoto(@Nullable Location location, Uri locationPhotoUri);

    List<GalleryItemHolder> getGalleryItems();

    /**
     * Contract for objects passed to addEditableListener; each answers whether it is editable.
     */
    interface Editable2 {
        boolean isEditable();
    }
}
