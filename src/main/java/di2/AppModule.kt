/*
 * Registers Koin singletons for the repositories, session manager and header interceptor factory;
 * each single block runs once, on first lookup, taking its constructor arguments from the
 * container.
 */
package di2

import app.provider.AuthApi
import app.provider.BodyApi
import app.provider.InterceptorProvider
import app.provider.MoveApi
import app.provider.RootApi
import app.provider.SampleApi
import app.provider.SessionApi
import app.repository.BodyRepository
import app.repository.HeaderInterceptorFactory
import app.repository.MoveRepository
import app.repository.RootRepository
import app.repository.SessionManager
import app.repository.SessionRepository
import app.repository.UserRepository
import org.koin.dsl.module

val appModule = module {
    single { MoveRepository(get<MoveApi>(), get<SampleApi>()) }
    single { BodyRepository(get<BodyApi>(), get<SampleApi>(), get<RootApi>()) }
    // SessionManager sits above UserRepository and RootRepository, but Koin resolves get calls
    // only at lookup, so declaration order here does not matter.
    single { SessionManager(get<AuthApi>(), get<RootApi>(), get<UserRepository>()) }
    single { RootRepository(get<RootApi>()) }
    single { UserRepository(get<RootRepository>()) }
    single { SessionRepository(get<SessionApi>()) }
    single { HeaderInterceptorFactory(get<InterceptorProvider>()) }
}
