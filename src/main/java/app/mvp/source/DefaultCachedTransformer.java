/*
 * Keyed-cache transformer whose cached and result types coincide, so the default identity
 * conversions fit.
 */
package app.mvp.source;

import tv.privara.aca.domain.cache.base.KeyedCache;

public class DefaultCachedTransformer<P, R> extends CachedTransformer<P, R, R> {
	public DefaultCachedTransformer(KeyedCache<P, R> cache) {
		super(cache);
	}
}
