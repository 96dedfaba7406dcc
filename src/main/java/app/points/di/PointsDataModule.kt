/*
 * Builds the points feature's mapper, adapter, UI mapper and repositories. The shown methods hold
 * no state or cache, so each call creates a new instance.
 */
package app.points.di

import android.content.Context
import api2.CatalogService
import app.deeplink2.UiModelMapper
import app.healthscore3.MediaRepository
import app.points.mapping.PointsRepository as PointsDomainRepository
import app.points.mapping.PointsMapper
import app.points.viewmodel.PointsAdapter
import app.points2.PointsRepository as PointsDataSource
import app.rewards.PointsRepository
import features.programs.mapping.ProgramsRepository
import photo.ImageDownloadService
import programs3.ProgramsDataSource
import promotion.PromotionRepository
import theme.ThemeHelper
import app.resources.IntentResolver

/**
 * Provides data implementation for Points module
 */
class PointsDataModule {


    /**
     * The mapper built here is the one providePointsRepository expects as its mapper argument.
     */
    fun providePointsMapper(): PointsMapper {
        return PointsMapper()
    }

    /**
     * Forwards the theme helper, intent resolver and image download service to the adapter in that
     * order.
     */
    fun providePointsAdapter(
        brandManager: ThemeHelper,
        deeplinkingResolver: IntentResolver,
        imageDownloadService: ImageDownloadService
    ): PointsAdapter {
        return PointsAdapter(brandManager, deeplinkingResolver, imageDownloadService)
    }

    /**
     * Three types named PointsRepository meet here. The return type is the app.rewards one, the
     * class built is app.points.mapping's through its alias, and the data source is the
     * app.points2 one.
     */
    fun providePointsRepository(
        catalogUriNetworkDataSource: CatalogService,
        pointsDataSource: PointsDataSource,
        dataDomainModelMapper: PointsMapper,
        mediumDataSource: MediaRepository
    ): PointsRepository {
        return PointsDomainRepository(
            catalogUriNetworkDataSource,
            pointsDataSource,
            dataDomainModelMapper,
            mediumDataSource
        )
    }

    /**
     * Wraps the passed context in a new UI model mapper.
     */
    fun provideUiModelMapper(
        appContext: Context
    ): UiModelMapper {
        return UiModelMapper(appContext)
    }

    /**
     * Returns promotion.PromotionRepository. PointsSourceModule has a method with the same name
     * that returns the app.rewards type instead.
     */
    fun providePromotionRepository(
        dataSource: ProgramsDataSource
    ): PromotionRepository {
        return ProgramsRepository(dataSource)
    }
}
