/*
 * Assembles a CategoryGoalsSource by passing four upstream values to
 * RepositoryModule.provideGoalsComposite: a ScoreRepository, a GoalsDataSource, the
 * CategoryWorstRepository that TokenFactory's type builds, and a SportsDataSource. The providers
 * are stored at construction and only resolved inside get(), where all four are resolved on every
 * call.
 */
package app.di2;

import app.api.GoalsDataSource;
import app.api.ScoreRepository;
import app.api.SportsDataSource;
import app.goals.CategoryGoalsSource;
import categories.CategoryWorstRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadFactory implements Provider<CategoryGoalsSource> {
  private final RepositoryModule module;

  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<GoalsDataSource> goalsDataSourceProvider;

  private final Provider<CategoryWorstRepository> categoryWorstRepositoryProvider;

  private final Provider<SportsDataSource> sportsDataSourceProvider;

  public UploadFactory(RepositoryModule module,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<GoalsDataSource> goalsDataSourceProvider,
      Provider<CategoryWorstRepository> categoryWorstRepositoryProvider,
      Provider<SportsDataSource> sportsDataSourceProvider) {
    this.module = module;
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.goalsDataSourceProvider = goalsDataSourceProvider;
    this.categoryWorstRepositoryProvider = categoryWorstRepositoryProvider;
    this.sportsDataSourceProvider = sportsDataSourceProvider;
  }

  /**
   * Java evaluates arguments left to right, so providers are queried in order: score, goals,
   * category worst, then sports. An exception in one skips the later lookups and the module call.
   */
  @Override
  public CategoryGoalsSource get() {
    return provideUpload(module, scoreRepositoryProvider.get(), goalsDataSourceProvider.get(), categoryWorstRepositoryProvider.get(), sportsDataSourceProvider.get());
  }

  public static UploadFactory create(RepositoryModule module,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<GoalsDataSource> goalsDataSourceProvider,
      Provider<CategoryWorstRepository> categoryWorstRepositoryProvider,
      Provider<SportsDataSource> sportsDataSourceProvider) {
    return new UploadFactory(module, scoreRepositoryProvider, goalsDataSourceProvider, categoryWorstRepositoryProvider, sportsDataSourceProvider);
  }

  /**
   * Static form for callers holding all four values; they go to provideGoalsComposite in the same
   * order, and a null result throws NullPointerException via checkNotNullFromProvides.
   */
  public static CategoryGoalsSource provideUpload(RepositoryModule module,
      ScoreRepository scoreRepository, GoalsDataSource goalsDataSource,
      CategoryWorstRepository categoryWorstRepository, SportsDataSource sportsDataSource) {
    return Preconditions.checkNotNullFromProvides(module.provideGoalsComposite(scoreRepository, goalsDataSource, categoryWorstRepository, sportsDataSource));
  }
}
