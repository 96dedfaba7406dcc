/*
 * Use case that forwards the Awo check directly to its repository.
 */
package app.rewards

class CheckAwoUseCase(private val checkAwoRepository : CheckAwoRepository) {

    fun isAwoChecked() = checkAwoRepository.checkAwo()
}
