package binding

import android.app.Application
import android.content.Context
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * Binds the Android context into a Koin application (what koin-android's androidContext does), so
 * the SDK's definitions can get<Context>() it; an Application context is bound as Application too.
 */
object ContextBinder {
    fun bind(application: KoinApplication, context: Context) {
        if (context is Application) {
            application.koin.loadModules(listOf(module { single<Application> { context } }))
        }
        application.koin.loadModules(listOf(module { single<Context> { context } }))
    }
}
