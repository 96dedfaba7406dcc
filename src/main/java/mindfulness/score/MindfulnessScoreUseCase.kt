/*
 * Exposes the repository's score stream as a Provider; each invoke calls fetchScore afresh.
 */
package mindfulness.score

import usecase.Provider

class MindfulnessScoreUseCase(private val mindfulnessScoreRepository: MindfulnessScoreRepository) : Provider<MindfulnessScoreDomainModel> {

    override fun invoke() = mindfulnessScoreRepository.fetchScore()
}
