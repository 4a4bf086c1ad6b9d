/*
 * Holds final references to the downloads screen views, plus a DownloadViewModel slot for
 * subclasses to fill and bind. The views are an app bar, toolbar, progress bar, scroll view, two
 * recycler lists, three text views, a divider and a barrier.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class DownloadsBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final Barrier barrier;
    public final CustomCompatTextView emptyText;
    public final View divider;
    public final CustomCompatTextView subtitleText;
    public final ProgressBar progressBar;
    public final RecyclerView resultsList;
    public final RecyclerView historyList;
    public final NestedScrollView scrollView;
    public final CustomCompatTextView infoText;
    public final CustomToolbar toolbar;

    protected DownloadViewModel viewModel;

    /**
     * A subclass passes in each view already located in the inflated layout, plus the count of
     * observed fields, which goes straight to ViewDataBinding. The references are final, so they
     * stay fixed for the life of the binding.
     */
    protected DownloadsBinding(Object bindingComponent, View view, int localFieldCount, AppBarLayout appBar, Barrier barrier,
            CustomCompatTextView emptyText, View divider, CustomCompatTextView subtitleText, ProgressBar progressBar,
            RecyclerView resultsList, RecyclerView historyList, NestedScrollView scrollView, CustomCompatTextView infoText,
            CustomToolbar toolbar) {
        super(bindingComponent, view, localFieldCount);
        this.appBar = appBar;
        this.barrier = barrier;
        this.emptyText = emptyText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.resultsList = resultsList;
        this.historyList = historyList;
        this.scrollView = scrollView;
        this.infoText = infoText;
        this.toolbar = toolbar;
    }

}
