/*
 * Creates a fresh KoinApplication, runs the caller's configuration block on it and returns it.
 */
@file:JvmName("a_2")

package cp

inline fun a(noinline appDeclaration: org.koin.core.KoinApplication.() -> Unit): org.koin.core.KoinApplication {
    val application = org.koin.core.KoinApplication.init()
    application.appDeclaration()
    return application
}
