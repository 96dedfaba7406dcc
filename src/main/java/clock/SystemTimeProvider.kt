package clock

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import app.resources.MainApplication
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import photo.CropShape
import photo.ImageDownloadService

/**
 * The image service the app is bound to (CoreModule.provideTimeProvider): images come through the
 * app's Picasso (MainApplication.getPicasso, with its HTTP cache), are cut to the asked shape on
 * an I/O thread, and arrive on the main thread; without a URI the drawable resourceId is used; without either, or when the load fails, the error
 * (else placeholder) drawable is used. Written from its binding and the ImageDownloadService
 * callers.
 */
class SystemTimeProvider : ImageDownloadService {

    override fun loadImage(
        context: Context,
        uri: Uri?,
        cropShape: CropShape,
        placeholderRes: Int?,
        errorRes: Int?,
        resourceId: Int?,
        maxWidth: Int?
    ): Observable<Drawable> =
        Observable.fromCallable {
            val bitmap: Bitmap? = uri?.let {
                try {
                    MainApplication.getInstance().picasso.load(it).apply {
                        maxWidth?.let { w -> resize(context.resources.getDimensionPixelSize(w), 0).onlyScaleDown() }
                    }.get()
                } catch (e: Exception) {
                    null
                }
            }
            if (bitmap != null) {
                BitmapDrawable(context.resources, crop(bitmap, cropShape)) as Drawable
            } else if (uri == null && resourceId != null) {
                val drawable = ContextCompat.getDrawable(context, resourceId)
                    ?: throw IllegalStateException("no drawable $resourceId")
                if (cropShape == CropShape.NONE || drawable !is BitmapDrawable) drawable
                else BitmapDrawable(context.resources, crop(drawable.bitmap, cropShape))
            } else {
                val fallback = errorRes ?: placeholderRes
                    ?: throw IllegalStateException("no image for $uri")
                ContextCompat.getDrawable(context, fallback)
                    ?: throw IllegalStateException("no drawable $fallback")
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun evictImage(uri: Uri) {
        MainApplication.getInstance().picasso.invalidate(uri)
    }

    private fun crop(bitmap: Bitmap, shape: CropShape): Bitmap {
        if (shape == CropShape.NONE) {
            return bitmap
        }
        val size = minOf(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(output)
        val bounds = RectF(0f, 0f, size.toFloat(), size.toFloat())
        if (shape == CropShape.CIRCLE) {
            canvas.drawOval(bounds, paint)
        } else {
            val radius = size / 10f
            canvas.drawRoundRect(bounds, radius, radius, paint)
        }
        return output
    }
}
