/*
 * Default output converter that Transformer installs when none is given; it returns its argument
 * unchanged.
 */
package app.mvp.source;

class IdentityMapper implements Transformer.Converter {
	final Transformer transformer;

	IdentityMapper(Transformer transformer) {
		super();
		this.transformer = transformer;
	}

	@Override
	public Object convert(Object value) {
		return value;
	}
}
