package photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.errors2.ErrorMapper
import app.errors2.ErrorQueue
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.yalantis.ucrop.UCrop
import com.zaldatix.mobile.mywellbeing.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.resources.MainApplication
import java.io.File

/**
 * Edits the user's profile photo from the home screen: the photo taken or the image picked is
 * cropped square (with a round preview) into a temporary file, uploaded as the "profile" image, and its address stored as
 * the user's avatar. Upload failures go to the screen's error queue.
 */
class ProfilePhotoController(
    private val activity: AppCompatActivity,
    private val imageDownloadService: ImageDownloadService,
    private val errorQueue: ErrorQueue
) {

    private val disposables = CompositeDisposable()
    private var outputUri: Uri? = null

    private var sourceUri: Uri? = null

    /**
     * The camera's output address, given before the camera starts (GalleryImageAddDialog); it is
     * cropped once the camera returns.
     */
    fun setSourceUri(uri: Uri) {
        sourceUri = uri
    }

    private fun startCrop(uri: Uri) {
        val destination = Uri.fromFile(File(activity.filesDir, activity.getString(R.string.temp_avatar_location)))
        outputUri = destination
        val outputX = activity.resources.getInteger(R.integer.crop_avatar_output_dim_x)
        val outputY = activity.resources.getInteger(R.integer.crop_avatar_output_dim_y)
        val options = UCrop.Options().apply { setCircleDimmedLayer(true) }
        UCrop.of(uri, destination)
            .withMaxResultSize(outputX, outputY)
            .withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(activity, REQUEST_CROP_AVATAR)
    }

    /**
     * The dialog's results, as the profile header handles them: the camera's photo (7) or the
     * gallery's pick (15) is cropped; the cropped image is uploaded.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CAMERA -> sourceUri?.let { startCrop(it) }
            REQUEST_GALLERY -> data?.data?.let { startCrop(it) }
            REQUEST_CROP_AVATAR -> {
                val resultUri = data?.let { UCrop.getOutput(it) } ?: outputUri ?: return
                // The crop overwrites the same temporary file each time, so the cached image at
                // that address is dropped first.
                imageDownloadService.evictImage(resultUri)
                upload(resultUri)
            }
        }
    }

    private fun upload(resultUri: Uri) {
        disposables.add(
            ApiService.getInstance().uploadMedia(activity, null, "profile", resultUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ medium ->
                    val href = medium.formats?.firstOrNull()?.href
                    MainApplication.getInstance().settings.setUserAvatar(href)
                }, { e ->
                    AppLog.logException(e)
                    errorQueue.addError(ErrorMapper().toErrorModel(e)).loadNextErrorEvent()
                })
        )
    }

    fun dispose() {
        disposables.clear()
    }

    companion object {
        const val REQUEST_CROP_AVATAR = 2000
        private const val REQUEST_CAMERA = 7
        private const val REQUEST_GALLERY = 15
    }
}
