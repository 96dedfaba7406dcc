package androidx.databinding;

/**
 * Stand-in for the class that the data binding compiler generates (no annotation processor runs
 * here); DataBindingUtil instantiates it in its static initializer. As the generated class does,
 * it registers the app's mapper, com.ralnoto.tracker.legacy.DataBinderMapperImpl (which itself adds
 * the base adapters' mapper); it names it by package (MergedDataBinderMapper appends
 * ".DataBinderMapperImpl"), so MergedDataBinderMapper loads it when a lookup first misses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.ralnoto.tracker.legacy");
    }
}
