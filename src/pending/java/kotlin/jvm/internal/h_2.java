package kotlin.jvm.internal;

public interface h_2<R> extends mn.c_2<R> {
    int getArity();
}
