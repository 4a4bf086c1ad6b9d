/*
 * Base binding for a single favorite-channel item layout with no exposed views; it only holds the
 * FavoriteChannelItem variable that a subclass binds.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoriteChannelItem;

public abstract class AbstractSingleItemBinding extends ViewDataBinding {

    // variables
    protected FavoriteChannelItem mItem;


    protected AbstractSingleItemBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

}
