/*
 * Wraps an ArticlesSectionRepository into a SubcategoryArticlesSectionUseCase by calling
 * ServiceModule.provideArticlesRepository. It is one of the few factories here bound to
 * ServiceModule instead of RepositoryModule.
 */
package app.di2;

import articles.ArticlesSectionRepository;
import app.articles.sections.SubcategoryArticlesSectionUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EventSourceFactory implements Provider<SubcategoryArticlesSectionUseCase> {
  private final ServiceModule module;

  private final Provider<ArticlesSectionRepository> provider;

  public EventSourceFactory(ServiceModule module,
      Provider<ArticlesSectionRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call goes back to the upstream provider and reruns the module method, so this class keeps
   * no instance.
   */
  @Override
  public SubcategoryArticlesSectionUseCase get() {
    return provideEventSource(module, provider.get());
  }

  public static EventSourceFactory create(ServiceModule module,
      Provider<ArticlesSectionRepository> provider) {
    return new EventSourceFactory(module, provider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null.
   */
  public static SubcategoryArticlesSectionUseCase provideEventSource(ServiceModule module,
      ArticlesSectionRepository articlesSectionRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideArticlesRepository(articlesSectionRepository));
  }
}
