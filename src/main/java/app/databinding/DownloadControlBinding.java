/*
 * Holds the views of a download control layout (a control button, a card and a progress bar) as
 * final references that a concrete subclass passes in once. It also holds the episode item view
 * model that the subclass binds to them.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.download.item.EpisodeItemViewModel;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

// Helper class to support data binding.
public abstract class DownloadControlBinding extends ViewDataBinding {
    @NonNull
    public final DownloadViewControlButton mControlButton;
    @NonNull
    public final CardView mCard;
    @NonNull
    public final ProgressBar mProgressBar;
    protected EpisodeItemViewModel mViewModel;

    /**
     * Forwards the root and the observed-field count to ViewDataBinding before storing the views.
     */
    protected DownloadControlBinding(Object bindingComponent, View root, int localFieldCount,
                                          DownloadViewControlButton controlButton, CardView card,
                                          ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.mControlButton = controlButton;
        this.mCard = card;
        this.mProgressBar = progressBar;
    }
}
