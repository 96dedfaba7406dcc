package challenge;

import android.net.Uri;

/**
 * The name-and-photo page of the challenge-creation wizard; the host uploads the cropped image
 * (getCroppedUri) once the challenge is created.
 */
public interface PhotoCallback extends ChallengeCreationListener {

    void setPickerOpened(boolean value);

    void setPhotoSkipped(boolean value);

    Uri getCroppedUri();

    void setHasCroppedImage(boolean value);
}
