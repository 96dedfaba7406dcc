/*
 * Records suppressed exceptions with the platform's Throwable.addSuppressed when the runtime
 * reports SDK 19 or higher, or reports no usable level, and otherwise defers to the inherited
 * ThrowableSuppressor behaviour.
 */
package compat

import support.ThrowableSuppressor

open class SafeSuppressionHandler : ThrowableSuppressor() {
    private object SdkVersion {
        // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive.
        @JvmField
        val sdkInt: Int? = try {
            (Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int)
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }

    private fun isSdkAtLeast(level: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // A null level, from a failed lookup or a non-positive value, counts as supported.
        return sdkInt == null || sdkInt >= level
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
