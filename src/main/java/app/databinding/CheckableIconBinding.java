/*
 * Declares the bound form of a layout holding one CheckableImageView and a ChannelServiceList
 * item; subclasses pass in the icon view and implement setItem to store and bind the item.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceList;
import tv.privara.aca.commonui.widget.CheckableImageView;

public abstract class CheckableIconBinding extends ViewDataBinding {
	public final CheckableImageView checkableIcon;
	protected ChannelServiceList item;

	protected CheckableIconBinding(Object bindingComponent, View root, int localFieldCount
			, CheckableImageView checkableIcon
 ) {
		super(bindingComponent, root, localFieldCount);
		this.checkableIcon = checkableIcon;
	}

	public abstract void setItem(ChannelServiceList item);
}
