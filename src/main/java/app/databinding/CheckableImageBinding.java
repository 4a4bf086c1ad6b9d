/*
 * Abstract data-binding base that exposes the checkable image view from the inflated layout. It
 * also keeps a favorite-channel presenter field for subclasses to bind against.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelItem;
import tv.privara.aca.commonui.widget.CheckableImageView;

public abstract class CheckableImageBinding extends ViewDataBinding {

    // region Field members
    public final CheckableImageView checkableImage;

    protected FavoriteChannelItem presenter;
    // endregion Field members

    protected CheckableImageBinding(Object bindingComponent, View root, int localFieldCount, CheckableImageView checkableImage) {
        super(bindingComponent, root, localFieldCount);
        // The view reference is fixed at construction, so callers reach the image without a
        // lookup.
        this.checkableImage = checkableImage;
    }
}
