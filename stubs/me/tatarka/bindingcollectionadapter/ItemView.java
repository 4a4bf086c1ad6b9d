// Stand-in for me.tatarka.bindingcollectionadapter.ItemView (binding-collection-adapter v1, not served):
// the variable id and item layout an item is bound with.
package me.tatarka.bindingcollectionadapter;

public final class ItemView {
	private int bindingVariable;
	private int layoutRes;

	public static ItemView of(int bindingVariable, int layoutRes) {
		return new ItemView().set(bindingVariable, layoutRes);
	}

	public ItemView set(int bindingVariable, int layoutRes) {
		this.bindingVariable = bindingVariable;
		this.layoutRes = layoutRes;
		return this;
	}

	public ItemView setBindingVariable(int bindingVariable) {
		this.bindingVariable = bindingVariable;
		return this;
	}

	public ItemView setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
		return this;
	}

	public int bindingVariable() {
		return bindingVariable;
	}

	public int layoutRes() {
		return layoutRes;
	}
}
