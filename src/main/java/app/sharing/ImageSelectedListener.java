package app.sharing;

/**
 * Told which gallery image the user picked for sharing (SharingGalleryFragment to
 * ShareDialogFragment): the image's path or url.
 */
public interface ImageSelectedListener {
    void onImageSelected(String imagePath);
}
