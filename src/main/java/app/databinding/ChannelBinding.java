/*
 * Abstract data-binding base for a channel row: it keeps the click callback, the channel model and
 * the selection flag as protected fields. Subclasses supply the three setters that store these
 * values and refresh the views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.util.ViewCallback;

public abstract class ChannelBinding extends ViewDataBinding {

    // region Field members
    protected ViewCallback listener;
    protected ChannelModel channel;
    protected Boolean selected;
    // endregion Field members

    protected ChannelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setListener(ViewCallback listener);

    public abstract void setChannel(ChannelModel channel);

    public abstract void setSelected(Boolean selected);
}
