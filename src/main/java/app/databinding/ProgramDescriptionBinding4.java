/*
 * Holds a title view, a subtitle view and a progress bar for a channel detail layout as final
 * references set once by a concrete subclass. It also holds the channel detail view model that the
 * subclass binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.programs.description.channel.ChannelDetailViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

// Helper class to support data binding.
public abstract class ProgramDescriptionBinding4 extends ViewDataBinding {
    @NonNull
    public final CustomCompatTextView mTitleView;
    @NonNull
    public final CustomCompatTextView mSubtitleView;
    @NonNull
    public final ProgressBar mProgressBar;
    /**
     * Not assigned in this class, so it starts as null.
     */
    protected ChannelDetailViewModel mViewModel;

    /**
     * Stores the three views after handing the root and field count to ViewDataBinding.
     */
    protected ProgramDescriptionBinding4(Object bindingComponent, View root, int localFieldCount,
                                              CustomCompatTextView titleView, CustomCompatTextView subtitleView,
                                              ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.mTitleView = titleView;
        this.mSubtitleView = subtitleView;
        this.mProgressBar = progressBar;
    }
}
