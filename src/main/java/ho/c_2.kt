/*
 * Creates a coroutine dispatcher for the main looper, backed by an asynchronous Handler.
 * Reflection is used to reach the async Handler factories.
 */
package ho

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.asCoroutineDispatcher

@JvmField
public val a: kotlinx.coroutines.android.HandlerDispatcher? = runCatching {
    // Any failure while building the handler, such as a missing main looper, leaves this null
    // rather than throwing.
    a(Looper.getMainLooper(), true).asCoroutineDispatcher()
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

@Suppress("DEPRECATION")
@VisibleForTesting
internal fun a(
    looper: Looper,
    async: Boolean
): Handler {
    return if (async) {
        // From API 28, the public static createAsync is called reflectively.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                // Below API 28, this tries the hidden constructor whose last argument marks
                // messages as async.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Constructor absent. Fall back to non-async constructor.
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
