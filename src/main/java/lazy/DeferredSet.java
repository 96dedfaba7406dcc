/*
 * Collects suppliers and resolves them into one set on the first get call; suppliers added after
 * that are resolved at once and show up in the returned view. Double-checked locking on the
 * volatile resolved field runs the setup once.
 */
package lazy;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class DeferredSet<T> implements Provider<Set<T>> {

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    static DeferredSet<?> fromCollection(Collection<Provider<?>> suppliers) {
        return new DeferredSet((Set) suppliers);
    }

    private volatile Set<Provider<T>> pending;

    private volatile Set<T> resolved = null;

    DeferredSet(Collection<Provider<T>> pending) {
        // A concurrent set, so duplicate suppliers collapse, and because ConcurrentHashMap rejects
        // null keys, null entries throw.
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap<Provider<T>, Boolean>());
        this.pending.addAll(pending);
    }

    private synchronized void drainPending(){
        for(Provider<T> supplier : pending){
            resolved.add(supplier.get());
        }
        // Drops the queue; addSupplier stops using it once resolved is set.
        pending = null;
    }

    synchronized void addSupplier(final Provider<T> supplier){
        if(resolved == null){
            pending.add(supplier);
        }else {
            resolved.add(supplier.get());
        }
    }

    @Override
    public Set<T> get() {
        if(resolved == null){
            synchronized (this) {
                if(resolved == null) {
                    resolved = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
                    drainPending();
                }
            }
        }
        // A read-only view, so later additions show through it.
        return Collections.unmodifiableSet(resolved);
    }

}
