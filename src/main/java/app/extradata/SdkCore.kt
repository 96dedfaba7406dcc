/*
 * Holds the application Context and builds the Koin application that the other SDK objects resolve
 * their dependencies from. setupContext stores a context and registers modules only on its first
 * call. initialize always replaces the context, stores interceptors, rebuilds the modules, saves
 * the mapped configuration and, when a token is given, starts a login.
 */
package app.extradata

import android.annotation.SuppressLint
import android.content.Context
import binding.ContextBinder
import com.fenveria.model.FenveriaConfiguration
import com.fenveria.model.Token
import di2.appModule
import org.koin.dsl.koinApplication
import sdk.mapping.ConfigMapper
import app.di3.InterceptorHolder
import app.di3.AppModule
import okhttp3.Interceptor
import app.repository.SessionManager as AuthRepository
import app.rx.DisposableHolder
import app.scope.ProviderHolder
import app.scope.defaultScope
import app.storage.ConfigurationStore
import app.storage.storageModule

@SuppressLint("StaticFieldLeak")
object SdkCore {

    private lateinit var context: Context

    /**
     * Throws IllegalStateException until setupContext or initialize has assigned the context.
     */
    fun getContextOrThrow(): Context {
        if (!::context.isInitialized) {
            throw IllegalStateException("must init fenveria SDK")
        }
        return context
    }

    fun setupContext(context2: Context) {
        if (!::context.isInitialized) {
            this.context = context2
            registerModules()
        }
    }

    private fun registerModules() {
        ProviderHolder.current = koinApplication {
            ContextBinder.bind(this, context)
            modules(listOf(appModule, AppModule.module, storageModule))
        }
    }

    fun initialize(
        config: FenveriaConfiguration,
        context: Context,
        sdkId: String,
        sdkVersion: String,
        token: Token?,
        interceptors: List<Interceptor>
    ) {
        this.context = context
        InterceptorHolder.interceptors = interceptors
        // Rebuilds the Koin application even if setupContext already built one. registerModules
        // binds the context, so the context must be assigned above first.
        registerModules()
        val configuration = ConfigMapper.toConfigurationEntity(config, context, sdkId, sdkVersion)
        ConfigurationStore.configuration = configuration
        if (token != null) {
            // The repository comes from the newly registered scope, so this lookup must follow
            // registerModules.
            val authRepository = defaultScope().get(AuthRepository::class, null, null)
            // the login callback disposes its own subscription once it has finished
            var disposable: DisposableHolder? = null
            disposable = authRepository.loginAsync(token.accessToken, token.refreshToken, token.expireTime) {
                disposable?.dispose()
            }
        }
    }
}
