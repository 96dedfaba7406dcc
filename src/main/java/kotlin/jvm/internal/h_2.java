/*
 * Function type that reports its number of parameters through getArity.
 */
package kotlin.jvm.internal;

public interface h_2<R> extends kotlin.Function<R> {
    int getArity();
}
