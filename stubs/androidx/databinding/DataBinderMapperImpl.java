// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates for the app (the compiler is not run here): merges the app's own mapper, found by
// name as the runtime finds feature mappers, with the mappers it depends on.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
	DataBinderMapperImpl() {
		try {
			addMapper((DataBinderMapper) Class.forName("app.databinding.layouts.DataBinderMapperImpl")
					.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("the app's data binder mapper is missing", e);
		}
	}
}
