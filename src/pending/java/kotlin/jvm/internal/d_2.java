package kotlin.jvm.internal;

public interface d_2 extends do_.d_2 {
    /**
     * q_2 returns the class it was constructed with.
     */
    Class<?> a();
}
