/*
 * Initializes the SDK by passing the configuration, context, optional token and OkHttp
 * interceptors to SdkCore under a fixed SDK id and version, then registers TrackingCleanup once
 * core initialization has returned.
 */
package sdk.fenveria

import android.content.Context
import app.tracking.TrackingCleanup
import com.fenveria.model.FenveriaConfiguration
import com.fenveria.model.Token
import app.extradata.SdkCore
import okhttp3.Interceptor

object FenveriaSdk {
    fun init(
        config: FenveriaConfiguration,
        context: Context,
        token: Token?,
        interceptors: List<Interceptor>
    ) {
        SdkCore.initialize(
            config = config,
            context = context,
            sdkId = "com.fenveria.sdk",
            sdkVersion = "1.1.6",
            token = token,
            interceptors = interceptors
        )

        TrackingCleanup.register()
    }
}
