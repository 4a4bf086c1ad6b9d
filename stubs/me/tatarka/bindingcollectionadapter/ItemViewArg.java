// Stand-in for me.tatarka.bindingcollectionadapter.ItemViewArg (binding-collection-adapter v1, not served):
// a fixed ItemView or a selector that fills one per item.
package me.tatarka.bindingcollectionadapter;

public final class ItemViewArg<T> {
	private final ItemView itemView;
	private final ItemViewSelector<T> selector;

	private ItemViewArg(ItemView itemView, ItemViewSelector<T> selector) {
		this.itemView = itemView;
		this.selector = selector;
	}

	public static <T> ItemViewArg<T> of(ItemView itemView) {
		return new ItemViewArg<>(itemView, null);
	}

	@SuppressWarnings("unchecked")
	public static <T> ItemViewArg<T> of(ItemViewSelector<?> selector) {
		return new ItemViewArg<>(new ItemView(), (ItemViewSelector<T>) selector);
	}

	public ItemView select(int position, T item) {
		if (selector != null) {
			selector.select(itemView, position, item);
		}
		return itemView;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemViewArg)) return false;
		ItemViewArg<?> other = (ItemViewArg<?>) o;
		return selector != null ? selector == other.selector : itemView == other.itemView;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(selector != null ? selector : itemView);
	}
}
