/*
 * Provider that builds a new AvailableProgramsRepository on every get(), taking a data source from
 * the wrapped provider each time. The static get builds one from a given data source, and create
 * wraps a provider.
 */
package programs3;

import javax.inject.Provider;

public final class RegistryProvider implements Provider<AvailableProgramsRepository> {
    private final Provider<ProgramsDataSource> provider;

    public RegistryProvider(Provider<ProgramsDataSource> dataSourceProvider) {
        provider = dataSourceProvider;
    }

    public static AvailableProgramsRepository get(ProgramsDataSource programsDataSource) {
        return new AvailableProgramsRepository(programsDataSource);
    }

    public static RegistryProvider create(Provider<ProgramsDataSource> dataSourceProvider) {
        return new RegistryProvider(dataSourceProvider);
    }

    @Override
    public AvailableProgramsRepository get() {
        return get(provider.get());
    }
}
