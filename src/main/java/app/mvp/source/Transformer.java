/*
 * Base for loaders that map a cached value of type D to a result R in three steps: input
 * converter, transform, output converter, which the cache listeners in this package apply in that
 * order. The setters replace null with an identity converter, so they never leave either field
 * null.
 */
package app.mvp.source;

import app.ui.loader.PresenterLoader.Loader;

public abstract class Transformer<D, R> implements Loader<R> {
    protected Converter<D> inputConverter = null;

    protected Converter<R> outputConverter = null;

    public Transformer() {

        setInputConverter((Converter<D>) null);
        setOutputConverter(null);
    }

    public Transformer<D, R> setInputConverter(Converter<D> converter) {
        inputConverter = converter != null ? converter : new IdentityTransformer(this);
        return this;
    }

    /**
     * The default is an unchecked cast, so D values must already be R instances unless a subclass
     * overrides this.
     */
    protected R transform(D d) {
        return (R) d;
    }

    public Transformer<D, R> setOutputConverter(Converter<R> converter) {
        outputConverter = converter != null ? converter : new IdentityMapper(this);
        return this;
    }

    public static interface Converter<R> {
        R convert(R object);
    }
}
