// Stand-in for me.tatarka.bindingcollectionadapter.ItemViewSelector (binding-collection-adapter v1, not served):
// picks the variable id and layout per item by setting them on the given ItemView.
package me.tatarka.bindingcollectionadapter;

public interface ItemViewSelector<T> {
	void select(ItemView itemView, int position, T item);
}
