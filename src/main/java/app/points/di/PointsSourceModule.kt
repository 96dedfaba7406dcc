/*
 * Builds the app.rewards repositories of the points feature: AwoStatusCheck from the user service
 * and ProgramRepository from the programs data source. Each call creates a new instance.
 */
package app.points.di

import api2.UserService
import app.points.mapping.AwoStatusCheck
import app.points.mapping.ProgramRepository
import app.rewards.CheckAwoRepository
import app.rewards.PromotionRepository
import programs3.ProgramsDataSource

class PointsSourceModule {


    /**
     * Returns the check as its CheckAwoRepository interface, so callers do not depend on
     * AwoStatusCheck.
     */
    fun provideCheckAwoRepository(dataSource: UserService): CheckAwoRepository {
        return AwoStatusCheck(dataSource)
    }

    /**
     * Promotions are looked up through the programs-backed ProgramRepository.
     */
    fun providePromotionRepository(dataSource: ProgramsDataSource): PromotionRepository {
        return ProgramRepository(dataSource)
    }
}
