/*
 * Immutable pairing of a value with a timestamp and its TimeUnit. The unit must be non-null, but
 * the value may be null. equals compares value, time and unit, and hashCode combines the same
 * three.
 */
package rx.schedulers;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

public final class Timed<T> {
    final T value;
    final TimeUnit unit;
    final long time;

    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    public long getTime() {
        return time;
    }
  
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof Timed)
                && ObjectHelper.equals(this.value, ((Timed<?>) other).value)
                && this.time == ((Timed<?>) other).time
                && ObjectHelper.equals(this.unit, ((Timed<?>) other).unit);
    }

    @Override
    public int hashCode() {
        int hash = (value != null ? value.hashCode() : 0);
        long time = this.time;
        // Folds the 64-bit time into the hash: the XOR with its shifted self is cast to int,
        // keeping the low 32 bits. For example, time 2^31 gives 2^31 ^ 1 = 0x80000001, which
        // becomes -2147483647.
        hash = hash * 31 + (int) (time ^ (time >>> 31));
        hash = hash * 31 + unit.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
