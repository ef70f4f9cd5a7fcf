package android.databinding;

/**
 * The app's mapper, as a data binding build writes it: it merges the mapper of the app module,
 * com.valsaren.android.DataBinderMapperImpl, which names every binding class of the app.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.valsaren.android.DataBinderMapperImpl());
    }
}
