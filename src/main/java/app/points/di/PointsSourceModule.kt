package app.points.di

import api2.UserService
import app.points.mapping.AwoStatusCheck
import app.points.mapping.ProgramRepository
import app.rewards.CheckAwoRepository
import app.rewards.PromotionRepository as ProgramInfoRepository
import programs3.ProgramsDataSource

class PointsSourceModule {


    /**
     * Checks the user's status through the user service.
     */
    fun provideCheckAwoRepository(dataSource: UserService): CheckAwoRepository {
        return AwoStatusCheck(dataSource)
    }

    /**
     * Despite the name, this returns a ProgramInfoRepository, not a PromotionRepository.
     */
    fun providePromotionRepository(dataSource: ProgramsDataSource): ProgramInfoRepository {
        return ProgramRepository(dataSource)
    }
}
