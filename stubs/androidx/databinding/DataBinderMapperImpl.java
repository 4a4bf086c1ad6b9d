// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates for the app (the compiler is not run here): merges the app's own mapper with the
// mappers it depends on.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
	DataBinderMapperImpl() {
		addMapper(new app.databinding.layouts.DataBinderMapperImpl());
	}
}
