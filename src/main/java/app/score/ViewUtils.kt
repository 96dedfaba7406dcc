package app.score

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.ArrayRes
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OptionalValue

/**
 * Hash of the runtime class name, so every instance of one class gives the same value.
 */
val Any.classNameHash: Int get() = this::class.java.name.hashCode()

fun Any.classNameHash(): Int = classNameHash

/**
 * Converts dp to pixels with the system density, e.g. 4f at density 2.5 gives 10f.
 */
val Float.dp: Float get() = this * Resources.getSystem().displayMetrics.density

/**
 * Truncates toward zero, e.g. 3 at density 1.5 gives 4, not 5.
 */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Uses scaledDensity, so the result follows the user's font scale as well as the density.
 */
val Int.sp: Int get() = (this * Resources.getSystem().displayMetrics.scaledDensity).toInt()

fun Resources.getDrawableArray(@ArrayRes resourceId: Int): Array<Drawable?> {
    val typedArray = obtainTypedArray(resourceId)
    // The length is read through getIntArray, so it follows the entry count of the array resource.
    val length = getIntArray(resourceId).size

    // An empty array returns before any lookup.
    if (length == 0)
        return emptyArray<Drawable?>().also { typedArray.recycle() }

    val drawables = arrayOfNulls<Drawable>(length)

    for (i in 0 until length)
        // A failing entry is logged and stays null, so the remaining entries are still read.
        try {
            drawables[i] = typedArray.getDrawable(i)
        } catch (e: Exception) {
            AppLog.logException(e)
        }

    // The typed array is recycled after every entry is read; the early return above recycles it first.
    typedArray.recycle()

    return drawables
}

fun Resources.getResourceIdArray(@ArrayRes resourceId: Int): Array<Int?> {
    val typedArray = obtainTypedArray(resourceId)
    val length = getIntArray(resourceId).size

    if (length == 0)
        return emptyArray<Int?>().also { typedArray.recycle() }

    val array = arrayOfNulls<Int>(length)

    for (i in 0 until length)
        try {
            // A missing resource id, reported as -1, is stored as null.
            array[i] = typedArray.getResourceId(i, -1)
                .takeIf { it != -1 }
        } catch (e: Exception) {
            AppLog.logException(e)
        }

    typedArray.recycle()

    return array
}

/**
 * Utility method which returns a new optional of the value of this optional mapped by the given function,
 * if the value is present, and an empty optional otherwise.
 *
 */
fun <T : Any, R> OptionalValue<T>.mapOptional(map: (T) -> R): OptionalValue<R> =
    if (!isEmpty)
        /**
         * Called only when the optional holds a value, so the map never sees an empty one.
         */
        OptionalValue(map(get()))
    else
        OptionalValue()

/**
 * Utility method which removes the [prefix] from the start of this string once, if present. Case insensitive.
 *
 */
fun String.removePrefixIgnoreCase(prefix: CharSequence) =
    if (startsWith(prefix, ignoreCase = true))
        this.substring(prefix.length)
    else
        this

/**
 * Normalizes the angle by adding 360 degrees and taking the remainder of a division by 360.
 *
 *  For angles from -360 upward the result is in the range [0,360).
 */
fun Float.normalizeAngle() = (this + 360) % 360

/**
 * Method which dims the popup window.
 */
fun PopupWindow.dimBackground() {
    // Any failure is logged and ignored, so the popup still shows, just without dimming.
    try {
        val mContentView = contentView
        val rootView: View = mContentView.rootView
        val wm = mContentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The cast holds only once the popup is showing and its root has window layout params.
        val layoutParams: WindowManager.LayoutParams = rootView.layoutParams as WindowManager.LayoutParams

        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // Dims the content behind the popup to 60 percent.
        layoutParams.dimAmount = 0.6f
        wm.updateViewLayout(rootView, layoutParams)
    } catch (throwable: Throwable) {
        AppLog.logException(throwable)
    }
}
