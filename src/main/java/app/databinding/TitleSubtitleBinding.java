/*
 * Declares the bound form of a two-line layout, a title and a subtitle text view set once at
 * construction, with a NewsItemViewModel field for subclasses to bind into them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.news.NewsItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class TitleSubtitleBinding extends ViewDataBinding {
	public final CustomCompatTextView titleView;
	public final CustomCompatTextView subtitleView;
	protected NewsItemViewModel viewModel;

	protected TitleSubtitleBinding(Object bindingComponent, View root, int localFieldCount
			, CustomCompatTextView titleView
			, CustomCompatTextView subtitleView
 ) {
		super(bindingComponent, root, localFieldCount);
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}

}
