/*
 * Binds a favorite-channel row from a FavoriteChannelItem. The label shows the channel name and
 * the icon loads the channel logo. The checkable image is checked and tinted from the channel's
 * favorite flag, and its clicks are forwarded to the item's onClick. The item is observed in slot
 * 0, so both setPresenter and a whole-object change notification set bit 0x1, while invalidateAll
 * sets 0x2. Any bit in 0x3 reapplies every view. The checkable image is passed up to
 * CheckableImageBinding's constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelItem;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class FavoriteItemBinding extends CheckableImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final ImageView icon;
    @NonNull
    private final CustomCompatTextView label;
    // variables
    private ClickListener clickListener;
    /**
     * Starting at -1 covers every bit until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;

    public FavoriteItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves 4 views: container 0, icon 1, label 2 and checkable image 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    private FavoriteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CheckableImageView) bindings[3]
            );
        checkableImage.setTag(null);
        container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        label = (CustomCompatTextView) bindings[2];
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelItem presenter = this.presenter;
        boolean presenterChannelFavorite = false;
        int presenterItemIconTintColorAttrsRColorActive_color = 0;
        android.view.View.OnClickListener androidViewViewOnClickListenerTvPrivaraAcaAppMobileUiFavoritesChannelsFavoriteChannelItemOnListViewClicked = null;
        tv.privara.aca.api.model.ChannelModel presenterChannel = null;
        java.lang.String presenterChannelName = null;
        java.lang.String presenterChannelSrcImgFile = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null presenter leaves the listener null, so the apply step removes the
                // checkable image's click listener.
                if (presenter != null) {
                    // read (presenter) -> presenter::onListViewClicked
                    androidViewViewOnClickListenerTvPrivaraAcaAppMobileUiFavoritesChannelsFavoriteChannelItemOnListViewClicked = (((ClickListener) ((this.clickListener == null) ? (this.clickListener = new ClickListener()) : this.clickListener).setPresenter(presenter)));
                }


                if (presenter != null) {
                    // read presenter.channel
                    presenterChannel = presenter.getChannel();
                }


                // A null channel leaves name and logo null and favorite false, which gives an
                // unchecked image with the non-active tint.
                if (presenterChannel != null) {
                    // read presenter.channel.name
                    presenterChannelName = presenterChannel.getName();
                    // read presenter.channel.srcImgFile
                    presenterChannelSrcImgFile = presenterChannel.getSrcImgFile();
                    // read presenter.channel.favorite
                    presenterChannelFavorite = presenterChannel.isFavorite();
                }

            if((dirtyFlags & 0x3L) != 0) {
                if(presenterChannelFavorite) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // tint color follows the favorite state
                presenterItemIconTintColorAttrsRColorActive_color = presenterChannelFavorite ? ViewDataBinding.getColorFromResource(checkableImage, R.color.active_color) : ViewDataBinding.getColorFromResource(checkableImage, R.color.non_active_color);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.checkableImage.setChecked(presenterChannelFavorite);
            this.checkableImage.setOnClickListener(androidViewViewOnClickListenerTvPrivaraAcaAppMobileUiFavoritesChannelsFavoriteChannelItemOnListViewClicked);

            ImageBindings.loadChannelLogo(this.icon, presenterChannelSrcImgFile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, presenterChannelName);
            // The tint list is applied only on API 21 and up; older devices still get the check
            // state but no tint change.
            if(ViewDataBinding.getBuildSdkInt() >= 21) {
                this.checkableImage.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(presenterItemIconTintColorAttrsRColorActive_color));
            }
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setPresenter((FavoriteChannelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable FavoriteChannelItem Presenter) {
        // Registering in slot 0 replaces any earlier item, so its notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Presenter);
        this.presenter = Presenter;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    private boolean onPresenterChanged(FavoriteChannelItem Presenter, int fieldId) {
        // Only fieldId 0 sets bit 0x1; other property ids return false and cause no rebind.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPresenterChanged((tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelItem) object, fieldId);
        }
        return false;
    }

    public static class ClickListener implements android.view.View.OnClickListener{@NonNull
        private FavoriteChannelItem presenter;
        public ClickListener setPresenter(@NonNull 
                                          FavoriteChannelItem presenter){
            this.presenter = presenter;
            // A null item makes this return null, so no click listener is installed.
            return presenter == null ? null : this;


        }
@Override

        public void onClick(android.view.View view) {
                // Forwards the clicked view to the item's onClick.
                this.presenter.onClick(view);
        }}
}
