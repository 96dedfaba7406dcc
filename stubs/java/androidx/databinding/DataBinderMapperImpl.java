package androidx.databinding;

/**
 * Stand-in for the class that the data binding compiler generates (no annotation processor runs
 * here); DataBindingUtil instantiates it in its static initializer.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
