/*
 * Base binding for a channel row that exposes its image, title, checkable image, icon and two
 * included PresenterBinding sections as public final fields. It holds a ChannelItemViewModel item
 * and an EpgChannelListPresenter as bound variables, and subclasses pass the inflated views into
 * the constructor and supply the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel;
import tv.privara.aca.app.mobile.ui.channels.EpgChannelListPresenter;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class AbstractChannelDetailBinding extends ViewDataBinding {

    // views
    public final AppCompatImageView imageView;
    public final CustomCompatTextView title;
    public final PresenterBinding includedTop;
    public final CheckableImageView checkableImage;
    public final ImageView icon;
    public final PresenterBinding includedBottom;
    // variables
    protected ChannelItemViewModel mItem;
    protected EpgChannelListPresenter mViewModel;

    protected AbstractChannelDetailBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageView imageView
        , CustomCompatTextView title
        , PresenterBinding includedTop
        , CheckableImageView checkableImage
        , ImageView icon
        , PresenterBinding includedBottom
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.title = title;
        this.includedTop = includedTop;
        // Registers the top include as a contained binding so its pending bindings run together
        // with this one's; the bottom include is registered the same way below.
        setContainedBinding(this.includedTop);
        this.checkableImage = checkableImage;
        this.icon = icon;
        this.includedBottom = includedBottom;
        setContainedBinding(this.includedBottom);
    }

}
