/*
 * Supplies UI-side helpers: row and section mappers, the FeedAdapter, a DomainModel provider and
 * the subcategory articles use case. The two @Singleton bindings are created once per component
 * holding this module; the rest are rebuilt at each injection.
 */
package app.di2

import android.content.Context
import android.content.Intent
import articles.ArticlesSectionRepository
import app.articles.sections.SubcategoryArticlesSectionUseCase
import app.articles.sections.SubcategoryArticlesSectionUseCaseImpl
import dagger.Module
import dagger.Provides
import app.resources.IntentResolver
import domain.DomainModel
import javax.inject.Singleton
import photo.ImageDownloadService
import app.health2.PrivacyPolicyProvider
import usecase.Provider
import app.summary.ui.ArticlesSectionMapper
import app.summary.ui.FeedAdapter
import app.summary.ui.NullSubcategoryMapper
import app.summary.ui.RowMapper
import app.summary.ui.SectionMapper
import theme.ThemeHelper

@Module
class ServiceModule {
    @Provides
    @Singleton
    fun provideNoopTracker(): RowMapper {
        return NullSubcategoryMapper()
    }


    @Provides
    fun provideResourceProvider(appContext: Context): SectionMapper {
        return ArticlesSectionMapper(appContext)
    }

    /**
     * Provider<DomainModel> is filled by PrivacyPolicyProvider.
     */
    @Provides
    fun provideItemLoader(): Provider<DomainModel> {
        return PrivacyPolicyProvider()
    }

    /**
     * Requires ThemeHelper, IntentResolver, ImageDownloadService and an Intent already bound in
     * the graph. Because this binding is a singleton, the adapter keeps that one Intent for its
     * whole lifetime.
     */
    @Provides
    @Singleton
    fun provideBrandContent(
        brandManager: ThemeHelper, deeplinkingResolver: IntentResolver, imageDownloadService: ImageDownloadService,
        goalListActivityIntent: Intent
    ): FeedAdapter {
        return FeedAdapter(brandManager, deeplinkingResolver, imageDownloadService, goalListActivityIntent)
    }


    @Provides
    fun provideArticlesRepository(articlesRepository: ArticlesSectionRepository): SubcategoryArticlesSectionUseCase {
        return SubcategoryArticlesSectionUseCaseImpl(articlesRepository)
    }

}
