package app.rx3;

/**
 * Runs its runnable once, on the first dispose.
 */
final class RunnableDisposable extends ReleasableReference<Runnable> {
    RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    protected void consume(Runnable value) {
        value.run();
    }
}
