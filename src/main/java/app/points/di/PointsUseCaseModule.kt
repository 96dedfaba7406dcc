/*
 * The feature toggle rests on a chain: RetrofitServices builds the points2 data source, the data
 * source builds PointsCheck, and PointsCheck builds EarningModelUseCase.
 */
package app.points.di

import app.points.mapping.PointsCheck
import app.points.viewmodel.PointsDialogLauncher
import app.points2.PointsRepository as PointsDataSource
import app.points2.PointsRepositoryImpl
import app.rewards.EarningModelRepository as CheckEarningModelRepository
import app.rewards.EarningModelUseCase
import app.rewards.PointsLabelUseCase
import app.rewards.PointsRepository
import app.support.links.FeatureToggle
import app.di4.RetrofitServices
import earnings.ActivityRouter
import promotion.PromotionRepository
import promotion.PromotionTabsLoader

/**
 * Provides usecases implementation for Points module
 */
class PointsUseCaseModule {

    /**
     * Exposes the earning-model use case only through its FeatureToggle interface, so callers see
     * just the enabled stream.
     */
    fun provideFeatureToggle(checkEarningModelRepository: CheckEarningModelRepository): FeatureToggle {
        return EarningModelUseCase(checkEarningModelRepository)
    }

    /**
     * Wraps the points2 data source, which providePointsRepository in this module creates, as the
     * earning-model repository.
     */
    fun provideEarningModelRepository(pointsDataSource: PointsDataSource): CheckEarningModelRepository {
        return PointsCheck(pointsDataSource)
    }

    fun providePromotionTabsLoader(promotionsRepository: PromotionRepository): PromotionTabsLoader {
        return PromotionTabsLoader(promotionsRepository)
    }

    /**
     * Takes the app.rewards repository that PointsDataModule builds, not the points2 data source.
     */
    fun providePointsLabelUseCase(pointsRepository: PointsRepository): PointsLabelUseCase {
        return PointsLabelUseCase(pointsRepository)
    }

    fun providePointsRepository(retrofitServices: RetrofitServices): PointsDataSource {
        return PointsRepositoryImpl(retrofitServices)
    }

    /**
     * The class is passed to the launcher unchecked, since Class<*> accepts any type.
     */
    fun provideActivityRouter(pointsActivityClass: Class<*>): ActivityRouter {
        return PointsDialogLauncher(pointsActivityClass)
    }
}
