package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app's own DataBinderMapperImpl (with the library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new tv.alnera.stb.DataBinderMapperImpl());
  }
}
