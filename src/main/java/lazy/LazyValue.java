package lazy;

import com.google.firebase.inject.Provider;

/**
 * a lazily initialized value
 */
public class LazyValue<T> implements Provider<T>{

    private volatile Object value = UNSET;

    /**
     * A private sentinel, so a null from the supplier still counts as initialized.
     */
    private static final Object UNSET = new Object();

    private volatile Provider<T> supplier;

    public LazyValue(final Provider<T> supplier){
        this.supplier = supplier;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // implement lazy initialization: first check without lock
        Object result = value;
        // Second read under the lock stops two threads from both calling the supplier.
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    value = result = supplier.get();
                    // Only reached once, so the supplier is released after its single use.
                    supplier = null; // after initialization supplier is not needed anymore
                }
            }
        }
        return (T)result;
    }
}
