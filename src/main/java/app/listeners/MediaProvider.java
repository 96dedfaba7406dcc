/*
 * Supplies a list of media items on request to its caller.
 */
package app.listeners;

import com.ralnoto.tracker.legacy.model.beans.Medium;

import java.util.List;

public interface MediaProvider {

    List<Medium> getMedia();
}
