package app.compat

import android.os.Build

/**
 * Provider that picks another implementation on API 34 and above, or when the SDK level is unknown.
 */
open class VersionedProvider : compat.SafeSuppressionHandler() {

    override fun createStrategy(): random.RandomSource =
        if (isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            random2.ThreadLocalRandomSource()
        } else {
            super.createStrategy()
        }

    private fun isSdkAtLeast(apiLevel: Int): Boolean {
        val sdk = SdkVersion.sdkLevel
        // An unreadable SDK level is treated as new, so the newer implementation is chosen.
        return sdk == null || sdk >= apiLevel     // null when the SDK level could not be read
    }

    // Reads the SDK level by reflection; non-positive values count as unknown
    private object SdkVersion {
        val sdkLevel: Int? =
            runCatching {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            }.getOrNull()
                ?.takeIf { it > 0 }
    }
}
