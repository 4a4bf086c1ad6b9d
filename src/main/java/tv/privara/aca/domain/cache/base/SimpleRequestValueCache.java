/*
 * Adds nothing to RequestValueCache; subclasses implement only fetch.
 */
package tv.privara.aca.domain.cache.base;

public abstract class SimpleRequestValueCache<T> extends RequestValueCache<T> {
}
