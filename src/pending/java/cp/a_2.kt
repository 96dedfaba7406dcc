@file:JvmName("a_2")

package cp

/**
 * The block runs on the new instance before it is returned, so everything it declares is in place
 * when the caller receives it.
 */
inline fun a(noinline appDeclaration: qo.b_2.() -> Unit): qo.b_2 {
    val application = qo.b_2.c.a()
    application.appDeclaration()
    return application
}
