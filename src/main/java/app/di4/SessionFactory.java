/*
 * Provides RetrofitServices by constructing it directly, with no module and no dependencies.
 */
package app.di4;

public final class SessionFactory implements javax.inject.Provider<RetrofitServices> {
  @Override
  public RetrofitServices get() {
    return create();
  }

  /**
   * The holder class is initialized only on the first getInstance() call, and JVM class
   * initialization creates exactly one shared factory.
   */
  private static final class InstanceHolder {
    private static final SessionFactory INSTANCE = new SessionFactory();
  }

  public static SessionFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns a new RetrofitServices on every call; a shared factory does not mean a shared
   * RetrofitServices.
   */
  public static RetrofitServices create() {
    return new RetrofitServices();
  }
}
