/*
 * Default input converter that Transformer installs when none is given; it returns its argument
 * unchanged.
 */
package app.mvp.source;

class IdentityTransformer implements Transformer.Converter {
	final Transformer transformer;

	IdentityTransformer(Transformer transformer) {
		super();
		this.transformer = transformer;
	}

	@Override
	public Object convert(Object type) {
		return type;
	}
}
