/*
 * Creates a BaseProgramService bound to the given base URL.
 */
package api

interface ServiceFactory {
    fun createService(baseUrl: String): BaseProgramService
}
