/*
 * Produces a MessagesDataSource from RetrofitServices through
 * DataSourceModule.provideMessagesSectionDataSource. The services provider is queried only inside
 * get(), so building the factory does no work.
 */
package app.di4;

public final class ChannelFactory implements javax.inject.Provider<app.messages.MessagesDataSource> {
  private final DataSourceModule module;

  private final javax.inject.Provider<RetrofitServices> inputProvider;

  public ChannelFactory(DataSourceModule module, javax.inject.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ChannelFactory create(DataSourceModule module,
      javax.inject.Provider<RetrofitServices> inputProvider) {
    return new ChannelFactory(module, inputProvider);
  }

  public static app.messages.MessagesDataSource provideChannel(DataSourceModule instance,
      RetrofitServices inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideMessagesSectionDataSource(inputProvider));
  }

  @Override
  public app.messages.MessagesDataSource get() {
    // Each call resolves RetrofitServices again and asks the module again; any reuse depends on
    // the provider and the module, not on this class.
    return provideChannel(module, inputProvider.get());
  }
}
