/*
 * Abstract binding base for a VOD item layout holding a card, title and subtitle views and the
 * item model. Static inflate methods create the binding for the vod_item3 layout. Subclasses
 * implement setItem, and getItem returns whatever was last stored in mItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.VODShortItemModel;

public abstract class VodItemBaseBinding extends ViewDataBinding {

    // views
    public final androidx.cardview.widget.CardView cardView;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView titleView;
    public final tv.privara.aca.commonui.widget.CustomCompatTextView subtitleView;
    // variables
    protected VODShortItemModel mItem;

    protected VodItemBaseBinding(Object bindingComponent, View root, int localFieldCount, androidx.cardview.widget.CardView cardView, tv.privara.aca.commonui.widget.CustomCompatTextView titleView, tv.privara.aca.commonui.widget.CustomCompatTextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * getItem only returns what a subclass implementation of this method has stored in mItem.
     */
    public abstract void setItem(VODShortItemModel Item);

    public VODShortItemModel getItem() {
        return mItem;
    }

    public static VodItemBaseBinding inflate(LayoutInflater inflater)
    {
        // Uses the default binding component registered through DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VodItemBaseBinding inflate(LayoutInflater inflater, Object bindingComponent)
    {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // where it belongs; the cast requires the layout to produce a VodItemBaseBinding.
        return (VodItemBaseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.vod_item3, null, false, bindingComponent);
    }

}
