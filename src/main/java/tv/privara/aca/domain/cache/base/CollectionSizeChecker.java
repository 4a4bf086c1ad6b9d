/*
 * Checks each page response collection. When it holds fewer items than the expected minimum, it
 * passes the filter, the actual size and the minimum to the paged cache's discardFrom.
 */
package tv.privara.aca.domain.cache.base;

import java.util.Collection;

import io.reactivex.functions.Consumer;

final class CollectionSizeChecker<T> implements Consumer<Collection<T>> {
  final PagedResponseCache sink;
  final long minimum;
  final Object filter;

  CollectionSizeChecker(PagedResponseCache sink, long minimum, Object filter) {
    this.sink = sink;
    this.minimum = minimum;
    this.filter = filter;
  }

  @Override
  public final void accept(Collection<T> pageResponse) {
    // E.g. with minimum 20, a page of 12 items calls discardFrom(filter, 12, 20), while a page of
    // 20 or more does nothing.
    if (pageResponse.size() < this.minimum) {
      sink.discardFrom(this.filter, pageResponse.size(), this.minimum);
    }
  }
}
