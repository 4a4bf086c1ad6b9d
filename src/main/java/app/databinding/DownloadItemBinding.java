/*
 * Holds the seven views of a download list item: a card, an icon, a progress bar and four text
 * views for title, subtitle, status and size. Each is a final reference supplied once by a
 * concrete subclass constructor. It also holds the download item view model that the subclass
 * binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

// Helper class to support data binding.
public abstract class DownloadItemBinding extends ViewDataBinding {
    @NonNull
    public final CardView mCard;
    @NonNull
    public final CustomCompatTextView mTitleView;
    @NonNull
    public final CustomCompatTextView mSubtitleView;
    @NonNull
    public final AppCompatImageView mIcon;
    @NonNull
    public final ProgressBar mProgressBar;
    @NonNull
    public final CustomCompatTextView mStatusView;
    @NonNull
    public final CustomCompatTextView mSizeView;
    /**
     * Not assigned in this class, so it starts as null.
     */
    protected DownloadItemViewModel mViewModel;

    /**
     * Calls the ViewDataBinding constructor first, as Java requires, then stores each view
     * argument in its matching field.
     */
    protected DownloadItemBinding(Object bindingComponent, View root, int localFieldCount,
                                       CardView card, CustomCompatTextView titleView, CustomCompatTextView subtitleView,
                                       AppCompatImageView icon, ProgressBar progressBar, CustomCompatTextView statusView,
                                       CustomCompatTextView sizeView) {
        super(bindingComponent, root, localFieldCount);
        this.mCard = card;
        this.mTitleView = titleView;
        this.mSubtitleView = subtitleView;
        this.mIcon = icon;
        this.mProgressBar = progressBar;
        this.mStatusView = statusView;
        this.mSizeView = sizeView;
    }
}
