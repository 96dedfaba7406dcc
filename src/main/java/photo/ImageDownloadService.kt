package photo

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import io.reactivex.Observable

/**
 * Loads an image (from its URI, else the drawable resourceId, else the error drawable) for a view,
 * at most maxWidth (a dimension) wide, cut to a shape, and drops a
 * cached image so it is fetched again (after the user's avatar or the brand logo changed).
 * Written from its callers (ThemeHelper, ProfilePhotoController, MeSectionsActivity, the section
 * view holders) and its binding (CoreModule: SystemTimeProvider).
 */
interface ImageDownloadService {

    fun loadImage(
        context: Context,
        uri: Uri? = null,
        cropShape: CropShape = CropShape.NONE,
        placeholderRes: Int? = null,
        errorRes: Int? = null,
        resourceId: Int? = null,
        maxWidth: Int? = null
    ): Observable<Drawable>

    fun evictImage(uri: Uri)
}
