/*
 * Abstract data-binding base that holds the VOD search item for subclasses to bind. It declares no
 * setter; subclasses such as SearchResultBinding store the item themselves.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.search.VodSearchItem;

public abstract class SearchItemBinding3 extends ViewDataBinding {

    // region Field members
    protected VodSearchItem searchItem;
    // endregion Field members

    protected SearchItemBinding3(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
