/*
 * Supplies an ArticlesSectionRepository by handing an ArticleNetworkDataSource, taken from its
 * provider, to DataSourceModule.provideArticlesRepository. A null result from the module is
 * rejected with a NullPointerException through checkNotNullFromProvides.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.programs8.ArticleNetworkDataSource;
import articles.ArticlesSectionRepository;
import javax.inject.Provider;

public final class CacheFactory implements Provider<ArticlesSectionRepository> {
    private final DataSourceModule module;

    private final Provider<ArticleNetworkDataSource> provider;

    public CacheFactory(DataSourceModule module, Provider<ArticleNetworkDataSource> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static CacheFactory create(
            DataSourceModule module, Provider<ArticleNetworkDataSource> provider) {
        return new CacheFactory(module, provider);
    }

    /**
     * Static form for callers that already hold a data source; it needs no factory instance and
     * applies the same null check as get.
     */
    public static ArticlesSectionRepository provide(
            DataSourceModule instance, ArticleNetworkDataSource articleNetworkDataSource) {
        return checkNotNullFromProvides(instance.provideArticlesRepository(articleNetworkDataSource));
    }

    @Override
    public ArticlesSectionRepository get() {
        // The data source provider is queried on every get, so that provider's own scoping decides
        // whether instances are shared.
        return provide(module, provider.get());
    }
}
