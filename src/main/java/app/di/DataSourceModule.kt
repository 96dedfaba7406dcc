/*
 * Binds program, catalog, chart, session and mapper types for Dagger, with every provider placed
 * in a companion object so Dagger can call them without creating the abstract module. Two
 * different ProgramsDataSource types appear. programs3.ProgramsDataSource feeds the catalog
 * repository. app.programs7.ProgramsDataSource, aliased as ProgramSessionService, is built from
 * RetrofitServices and then wrapped by the PelroLix repository.
 */
package app.di

import android.content.Context
import api2.CatalogService
import app.brand.BrandAdapter
import app.partner.PartnerCatalogRepository
import app.partner2.ProgramDetailsRepository
import programs.ProgramRepository
import programs3.ProgramsDataSource
import app.session.ItemModelMapper
import app.di4.RetrofitServices
import charting.ChartMapper
import chart.mapping.DomainChartMapper
import dagger.Module
import dagger.Provides
import injectors.SessionItemMapper
import photo.ImageDownloadService
import program.ProgramDetailsAdapter
import program.biometric.BiometricProgramMapper
import pelrolix.PelroLixRepository
import programs.ui.ProgramMapper
import programs.ui.ProgramMapperImpl
import app.programs7.ProgramsDataSource as ProgramSessionService
import program.session.PelroLixRepository as PelroLixRepositoryImpl
import theme.ThemeHelper

@Module
abstract class DataSourceModule {
	companion object {

		@Provides
		fun createProgramsRepository(
			programsDataSource: ProgramsDataSource,
			catalogUriDataSource: CatalogService
		): ProgramDetailsRepository {
			return PartnerCatalogRepository(programsDataSource, catalogUriDataSource)
		}

		@Provides
		fun createCatalogRepository(
			brandManager: ThemeHelper,
			imageDownloadService: ImageDownloadService
		): ProgramDetailsAdapter {
			return BrandAdapter(brandManager, imageDownloadService)
		}

		@Provides
		fun createPersistence(appContext: Context): ChartMapper {
			return DomainChartMapper(appContext)
		}

		@Provides
		fun createSessionStore(context: Context): SessionItemMapper {
			return ItemModelMapper(context)
		}

		@Provides
		fun createSessionsRepository(
			programSessionsDataSource: ProgramSessionService
		): PelroLixRepository {
			// PelroLixRepositoryImpl is the aliased program.session class, returned under the
			// pelrolix.PelroLixRepository key.
			return PelroLixRepositoryImpl(programSessionsDataSource)
		}

		@Provides
		fun createProgramSessionsSource(
			retrofitServices: RetrofitServices
		): ProgramSessionService {
			return ProgramRepository(retrofitServices)
		}

		/**
		 * The binding key is the concrete ProgramMapperImpl type, so only injection points asking
		 * for exactly that type receive a BiometricProgramMapper.
		 */
		@Provides
		fun createProgressTracker(): ProgramMapperImpl = BiometricProgramMapper()
	}
}
