/*
 * Builds a Koin module that declares eleven shared singletons: a network executor, three API
 * clients made from an Android Context, and seven API or provider objects. The module property
 * hands a registrar function object to Koin, and the registrar adds one single definition per
 * type, each backed by its own stateless factory object. Factories pull their dependencies from
 * the resolving scope, so MoveApi and SampleApi receive the same RootApi and NetworkExecutor
 * instances that any other consumer of those types gets.
 */
package app.di3

import android.content.Context
import app.client.NetworkExecutor
import app.provider.AuthApi
import app.provider.BodyApi
import app.provider.InterceptorProvider
import app.provider.MoveApi
import app.provider.RootApi
import app.provider.SampleApi
import app.provider.SessionApi
import auth.AuthorizedApiClient
import auth.BasicAuthApiClient
import auth.BearerAuthApiClient

object AppModule {
    /**
     * The two false arguments leave createdAtStart and override off, so nothing is built when Koin
     * starts, and a second definition of the same type in the loaded modules is rejected rather
     * than replacing one of these.
     */
    val module: org.koin.core.module.Module = org.koin.dsl.module(false, false, ModuleRegistrar.instance)

    /**
     * Holds the module body as a named function object instead of a lambda; the private
     * constructor leaves the companion instance as the only one.
     */
    class ModuleRegistrar private constructor() : (org.koin.core.module.Module) -> Unit {
        // Koin calls this with the new Module; all the work is delegated so registration can also
        // be invoked directly on another Module.
        override fun invoke(registry: org.koin.core.module.Module) {
            this.registerDefinitions(registry)
        }

        // Every definition is registered as a single with default options.
        fun registerDefinitions(module: org.koin.core.module.Module) {
            // Each definition pairs a type key with its factory and a Single kind, so at most one
            // instance of each type is created and then shared.
            // The factory is only called when the type is first resolved, so registration
            // order between definitions does not matter here.
            module.single<NetworkExecutor>(null, false, false, NetworkExecutorFactory.instance)

            // Needs a Context from the scope, so resolution throws if no Context definition is
            // available when this client is first requested.
            module.single<AuthorizedApiClient>(null, false, false, AuthorizedApiClientFactory.instance)

            // Registered through ContextStoreFactory, which builds a BasicAuthApiClient from the
            // resolved Context.
            module.single<BasicAuthApiClient>(null, false, false, ContextStoreFactory.instance)

            // Registered through ContextServiceFactory, which builds a BearerAuthApiClient from
            // the resolved Context.
            module.single<BearerAuthApiClient>(null, false, false, ContextServiceFactory.instance)

            // MoveApi depends on RootApi and NetworkExecutor; because resolution is lazy, the
            // first MoveApi lookup also creates those two singles if they do not exist yet.
            module.single<MoveApi>(null, false, false, MoveApiFactory.instance)

            module.single<SampleApi>(null, false, false, SampleApiFactory.instance)

            module.single<RootApi>(null, false, false, RootApiFactory.instance)

            module.single<BodyApi>(null, false, false, BodyApiFactory.instance)

            module.single<AuthApi>(null, false, false, AuthApiFactory.instance)

            module.single<SessionApi>(null, false, false, SessionApiFactory.instance)

            module.single<InterceptorProvider>(null, false, false, InterceptorProviderFactory.instance)
        }

        // Takes no dependencies and ignores the parameters, so every call makes a fresh
        // NetworkExecutor; only the single definition's caching keeps it to one instance.
        internal class NetworkExecutorFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> NetworkExecutor {

            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): NetworkExecutor =
                NetworkExecutor()

            companion object {
                // Shared instance passed to module.single; the factory has no fields, so one
                // object serves every resolution.
                val instance =
                    NetworkExecutorFactory()
            }
        }

        internal class AuthorizedApiClientFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> AuthorizedApiClient {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): AuthorizedApiClient {
                // The Context lookup uses no qualifier and no parameters, so it matches only an
                // unqualified Context definition.
                return AuthorizedApiClient(scope.get<Context>(Context::class, null, null))
            }

            companion object {
                val instance =
                    AuthorizedApiClientFactory()
            }
        }

        class ContextStoreFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> BasicAuthApiClient {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): BasicAuthApiClient {
                return BasicAuthApiClient(scope.get<Context>(Context::class, null, null))
            }

            companion object {
                val instance =
                    ContextStoreFactory()
            }
        }

        class ContextServiceFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> BearerAuthApiClient {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): BearerAuthApiClient {
                return BearerAuthApiClient(scope.get<Context>(Context::class, null, null))
            }

            companion object {
                val instance =
                    ContextServiceFactory()
            }
        }

        internal class MoveApiFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> MoveApi {

            /**
             * Resolves RootApi first, then NetworkExecutor; either lookup may construct its single
             * on first use, and a failure in either aborts MoveApi creation.
             */
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): MoveApi =
                MoveApi(
                    scope.get<RootApi>(RootApi::class, null, null),
                    scope.get<NetworkExecutor>(NetworkExecutor::class, null, null)
                )

            companion object {
                val instance = MoveApiFactory()
            }
        }

        internal class SampleApiFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> SampleApi {
            /**
             * Gets the same RootApi and NetworkExecutor instances that MoveApiFactory receives,
             * since both are singles.
             */
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): SampleApi =
                SampleApi(
                    scope.get<RootApi>(RootApi::class, null, null),
                    scope.get<NetworkExecutor>(NetworkExecutor::class, null, null)
                )

            companion object {
                val instance = SampleApiFactory()
            }
        }

        internal class RootApiFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> RootApi {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): RootApi = RootApi()

            companion object {
                val instance =
                    RootApiFactory()
            }
        }

        internal class BodyApiFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> BodyApi {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): BodyApi = BodyApi()

            companion object {
                val instance =
                    BodyApiFactory()
            }
        }

        internal class AuthApiFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> AuthApi {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): AuthApi = AuthApi()

            companion object {
                val instance =
                    AuthApiFactory()
            }
        }

        internal class SessionApiFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> SessionApi {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): SessionApi = SessionApi()

            companion object {
                val instance =
                    SessionApiFactory()
            }
        }

        internal class InterceptorProviderFactory private constructor() : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> InterceptorProvider {
            /**
             * Builds InterceptorProvider with no arguments; the scope and parameters are unused.
             */
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): InterceptorProvider =
                InterceptorProvider()

            companion object {
                val instance =
                    InterceptorProviderFactory()
            }
        }

        companion object {
            /**
             * Referenced by AppModule.module, so it is initialized the first time that property is
             * initialized.
             */
            val instance =
                ModuleRegistrar()
        }
    }
}
