/*
 * Declares the bound form of a layout with title and subtitle text views plus a main and an action
 * icon, all fixed at construction as final fields, with a SubscriptionProviderItem held for
 * subclasses to bind into them.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionProviderItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class IconTextBinding extends ViewDataBinding {
	public final CustomCompatTextView titleView;
	public final CustomCompatTextView subtitleView;
	public final AppCompatImageView iconView;
	public final AppCompatImageView actionIconView;
	protected SubscriptionProviderItem item;

	protected IconTextBinding(Object bindingComponent, View root, int localFieldCount
			, CustomCompatTextView titleView
			, CustomCompatTextView subtitleView
			, AppCompatImageView iconView
			, AppCompatImageView actionIconView
 ) {
		super(bindingComponent, root, localFieldCount);
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.iconView = iconView;
		this.actionIconView = actionIconView;
	}
}
