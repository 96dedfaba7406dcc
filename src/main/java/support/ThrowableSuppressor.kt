/*
 * The Throwable reflection lookups run once, when the nested object is first touched.
 */
package support

import java.lang.reflect.Method
import random.RandomSource
import random.ThreadLocalRandomSource

/**
 * Attaches suppressed exceptions through reflection and
 * supplies the default random source.
 */
open class ThrowableSuppressor {
    /**
     * Both fields are null when Throwable exposes no matching method.
     */
    private object SuppressionMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.find {
                // Requiring exactly one Throwable parameter selects the single-argument
                // addSuppressed overload.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.find { it.name == "getSuppressed" }
        }
    }

    open fun createStrategy(): RandomSource = ThreadLocalRandomSource()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the lookup found nothing, the call is skipped and the exception is not attached.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }
}
