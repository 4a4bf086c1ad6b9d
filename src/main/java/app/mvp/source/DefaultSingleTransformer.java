/*
 * Single-value cache transformer whose cached and result types coincide, so the default identity
 * conversions fit.
 */
package app.mvp.source;

import tv.privara.aca.domain.cache.base.ValueCache;

public class DefaultSingleTransformer<R> extends SingleCacheTransformer<R, R> {
	public DefaultSingleTransformer(ValueCache<R> cache) {
		super(cache);
	}
}
