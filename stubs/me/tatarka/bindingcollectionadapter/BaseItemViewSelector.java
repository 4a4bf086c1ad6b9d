// Stand-in for me.tatarka.bindingcollectionadapter.BaseItemViewSelector (binding-collection-adapter v1, not served).
package me.tatarka.bindingcollectionadapter;

public abstract class BaseItemViewSelector<T> implements ItemViewSelector<T> {
}
