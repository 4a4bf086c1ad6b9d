/*
 * Abstract binding for one program row, holding title, subtitle and progress bar views and a
 * ProgramItemViewModel variable. ChannelProgramBinding holds five of these, gives each its item
 * through setViewModel and runs their bindings inside its own pass.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.channels.ProgramItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class ChannelProgramItemBinding2 extends ViewDataBinding {

    public final CustomCompatTextView titleView;
    public final CustomCompatTextView subtitleView;
    public final ProgressBar progressBar;
    protected ProgramItemViewModel viewModel;

    protected ChannelProgramItemBinding2(Object bindingComponent, View root, int localFieldCount, CustomCompatTextView titleView, CustomCompatTextView subtitleView, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(ProgramItemViewModel viewModel);
}
