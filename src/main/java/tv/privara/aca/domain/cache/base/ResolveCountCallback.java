/*
 * Shared value callback for a DependencyResolver. Each value decrements the remaining count, and
 * the value that brings it to zero reports resolved; any error reports failure at once. Both paths
 * reset the resolver, which detaches this callback from every dependency.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ResolveCountCallback implements ValueCache.ValueCallback {
  final DependencyResolver resolver;

  ResolveCountCallback(DependencyResolver resolver) {
    this.resolver = resolver;
  }

  @Override
  public void onValue(Object value) {
    resolver.remaining -= 1;
    if (resolver.remaining == 0) {
      if (resolver.listener != null) {
        resolver.listener.onResolved();
      }
      resolver.reset();
    }
  }

  @Override
  public void onError(ExceptionWithErrorCode error) {
    resolver.error = error;
    if (resolver.listener != null) {
      resolver.listener.onError(error);
    }
    resolver.reset();
  }
}
