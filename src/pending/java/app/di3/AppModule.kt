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
import auth.ContextService
import auth.ContextStore

object AppModule {
    /**
     * Built once when AppModule is first accessed; the registrar adds every definition to the new
     * module.
     */
    val module: wo.a_2 = cp.b_2.b(false, false, ModuleRegistrar.instance, 3, null)

    /**
     * Passed as the builder lambda to the module construction, so the registrar runs once per
     * module build rather than per lookup.
     */
    class ModuleRegistrar private constructor() : (wo.a_2) -> Unit {
        override fun invoke(registry: wo.a_2) {
            this.registerDefinitions(registry)
        }

        // Every definition is registered as a single with default options.
        fun registerDefinitions(module: wo.a_2) {
            // Each definition pairs a type key with its factory and a Single kind, so at most one
            // instance of each type is created and then shared.
            module.a(
                so.b_2<NetworkExecutor>(null, null, NetworkExecutor::class).apply {
                    // The factory is only called when the type is first resolved, so registration
                    // order between definitions does not matter here.
                    i(NetworkExecutorFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<AuthorizedApiClient>(null, null, AuthorizedApiClient::class).apply {
                    i(AuthorizedApiClientFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<ContextStore>(null, null, ContextStore::class).apply {
                    i(ContextStoreFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<ContextService>(null, null, ContextService::class).apply {
                    i(ContextServiceFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            // MoveApi depends on RootApi and NetworkExecutor; both must stay registered or
            // resolving MoveApi fails.
            module.a(
                so.b_2<MoveApi>(null, null, MoveApi::class).apply {
                    i(MoveApiFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            // SampleApi has the same two dependencies as MoveApi and receives the same shared
            // instances of them.
            module.a(
                so.b_2<SampleApi>(null, null, SampleApi::class).apply {
                    i(SampleApiFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<RootApi>(null, null, RootApi::class).apply {
                    i(RootApiFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<BodyApi>(null, null, BodyApi::class).apply {
                    i(BodyApiFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<AuthApi>(null, null, AuthApi::class).apply {
                    i(AuthApiFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<SessionApi>(null, null, SessionApi::class).apply {
                    i(SessionApiFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )

            module.a(
                so.b_2<InterceptorProvider>(null, null, InterceptorProvider::class).apply {
                    i(InterceptorProviderFactory.instance)
                    j(so.d_2.Single)
                },
                so.e_2(false, false)
            )
        }

        // Each factory is stateless and exposed through one shared instance, so registering it
        // never allocates a new lambda.
        class NetworkExecutorFactory private constructor() : (ap.a_2, xo.a_2) -> NetworkExecutor {

            override fun invoke(scope: ap.a_2, parameters: xo.a_2): NetworkExecutor =
                NetworkExecutor()

            companion object {
                val instance =
                    NetworkExecutorFactory()
            }
        }

        class AuthorizedApiClientFactory private constructor() : (ap.a_2, xo.a_2) -> AuthorizedApiClient {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): AuthorizedApiClient {
                // Needs a Context registered in the scope by the caller of this module; AppModule
                // itself never provides one.
                return AuthorizedApiClient(scope.c<Context>(Context::class, null, null))
            }

            companion object {
                val instance =
                    AuthorizedApiClientFactory()
            }
        }

        class ContextStoreFactory private constructor() : (ap.a_2, xo.a_2) -> ContextStore {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): ContextStore {
                // Resolves Context from the scope; without an outside Context definition this
                // lookup fails at first use.
                return ContextStore(scope.c<Context>(Context::class, null, null))
            }

            companion object {
                val instance =
                    ContextStoreFactory()
            }
        }

        class ContextServiceFactory private constructor() : (ap.a_2, xo.a_2) -> ContextService {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): ContextService {
                // Same Context requirement as ContextStore; both receive whatever single Context
                // the scope holds.
                return ContextService(scope.c<Context>(Context::class, null, null))
            }

            companion object {
                val instance =
                    ContextServiceFactory()
            }
        }

        class MoveApiFactory private constructor() : (ap.a_2, xo.a_2) -> MoveApi {

            /**
             * The parameters argument is ignored; every dependency comes from the scope, so
             * callers cannot override them per request.
             */
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): MoveApi =
                MoveApi(
                    scope.c<RootApi>(RootApi::class, null, null),
                    scope.c<NetworkExecutor>(NetworkExecutor::class, null, null)
                )

            companion object {
                val instance = MoveApiFactory()
            }
        }

        class SampleApiFactory private constructor() : (ap.a_2, xo.a_2) -> SampleApi {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): SampleApi =
                SampleApi(
                    scope.c<RootApi>(RootApi::class, null, null),
                    scope.c<NetworkExecutor>(NetworkExecutor::class, null, null)
                )

            companion object {
                val instance = SampleApiFactory()
            }
        }

        class RootApiFactory private constructor() : (ap.a_2, xo.a_2) -> RootApi {
            /**
             * Takes no dependencies, so it can be resolved before anything else is set up.
             */
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): RootApi = RootApi()

            companion object {
                val instance =
                    RootApiFactory()
            }
        }

        class BodyApiFactory private constructor() : (ap.a_2, xo.a_2) -> BodyApi {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): BodyApi = BodyApi()

            companion object {
                val instance =
                    BodyApiFactory()
            }
        }

        class AuthApiFactory private constructor() : (ap.a_2, xo.a_2) -> AuthApi {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): AuthApi = AuthApi()

            companion object {
                val instance =
                    AuthApiFactory()
            }
        }

        class SessionApiFactory private constructor() : (ap.a_2, xo.a_2) -> SessionApi {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): SessionApi = SessionApi()

            companion object {
                val instance =
                    SessionApiFactory()
            }
        }

        class InterceptorProviderFactory private constructor() : (ap.a_2, xo.a_2) -> InterceptorProvider {
            override fun invoke(scope: ap.a_2, parameters: xo.a_2): InterceptorProvider =
                InterceptorProvider()

            companion object {
                val instance =
                    InterceptorProviderFactory()
            }
        }

        companion object {
            val instance =
                ModuleRegistrar()
        }
    }
}
