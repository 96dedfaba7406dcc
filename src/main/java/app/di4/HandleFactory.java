/*
 * Turns a RetrofitComplaintRepository into the ComplaintRepository binding through
 * CoreModule.provideComplaintReportRepository.
 */
package app.di4;

public final class HandleFactory implements javax.inject.Provider<app.blockuser.ComplaintRepository> {
  private final CoreModule module;

  private final javax.inject.Provider<complaint.api.RetrofitComplaintRepository> inputProvider;

  public HandleFactory(CoreModule module,
      javax.inject.Provider<complaint.api.RetrofitComplaintRepository> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static HandleFactory create(CoreModule module,
      javax.inject.Provider<complaint.api.RetrofitComplaintRepository> inputProvider) {
    return new HandleFactory(module, inputProvider);
  }

  /**
   * Static entry for callers that have already resolved the Retrofit repository; the module's
   * result passes through ResultWrapper.checkNotNull.
   */
  public static app.blockuser.ComplaintRepository provideHandle(CoreModule instance,
      complaint.api.RetrofitComplaintRepository inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideComplaintReportRepository(inputProvider));
  }

  @Override
  public app.blockuser.ComplaintRepository get() {
    // The complaint repository is taken from its provider on each get(), so scoping is left to
    // that provider and to the module.
    return provideHandle(module, inputProvider.get());
  }
}
