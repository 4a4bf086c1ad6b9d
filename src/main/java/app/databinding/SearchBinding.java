/*
 * Declares an abstract binding base with no views that holds a SearchChannelItem for subclasses to
 * bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.search.SearchChannelItem;

public abstract class SearchBinding extends ViewDataBinding {

	// variables
	protected SearchChannelItem mSearchModel;

	protected SearchBinding(Object bindingComponent, View root,
			int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}
}
