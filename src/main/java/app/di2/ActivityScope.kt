package app.di2

import javax.inject.Scope

/**
 * Scope of an ActivityInjector: a binding marked with it is created once per injector instance
 * (see RepositoryModule).
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
