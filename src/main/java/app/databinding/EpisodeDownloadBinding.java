/*
 * Binds one downloadable episode row: a card that reports taps, a thumbnail, a numbered title
 * whose color follows the expanded state, a divider, a download control button and a progress bar.
 * setItem only stores the item view model. Its four observables (button state, progress,
 * downloadable flag, expanded flag) are registered in slots 0 to 3 during executeBindings, so
 * their changes return through onFieldChange as bits 0x1, 0x2, 0x4 and 0x8. executeBindings
 * snapshots and clears the bits and refreshes only the views whose masks match. 0x10 marks a new
 * item and 0x20 a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.Episode;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.download.item.EpisodeItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

public class EpisodeDownloadBinding extends DownloadControlBinding implements ClickHandler.ClickCallback {

    // region Field members
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View divider;
    private final ImageView thumbnailView;
    private final ConstraintLayout rootLayout;
    private final CustomCompatTextView titleView;
    /**
     * Single listener for card taps; it reports back through onClick with id 1.
     */
    private final View.OnClickListener clickListener;

    // bit set of the bindings that still have to be re-evaluated
    private long dirtyFlags = -1L;
    // endregion Field members

    public EpisodeDownloadBinding(DataBindingComponent bindingComponent, View root) {
        // Seven views are located; indices 0 to 6 are unpacked below, three of them into the
        // inherited control button, card and progress bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private EpisodeDownloadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, matching local ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
                , (DownloadViewControlButton) bindings[3]
                , (CardView) bindings[1]
                , (ProgressBar) bindings[5]
        );

        mControlButton.setTag(null);

        mCard.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnailView = (ImageView) bindings[2];
        this.thumbnailView.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.titleView = (CustomCompatTextView) bindings[6];
        this.titleView.setTag(null);

        mProgressBar.setTag(null);

        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Leaves only the full-refresh bit set and schedules the first pass.
        invalidateAll();
    }

    /**
     * Expanded flag changes set 0x8, which drives the divider and title color through mask 0x38.
     */
    private boolean onChangeSecondaryToggle(ObservableBoolean secondaryToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Progress changes set 0x2 for the progress bar's value and visibility (mask 0x32).
     */
    private boolean onChangeProgress(ObservableInt progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Downloadable flag changes set 0x4, which updates the control button's visibility (mask
     * 0x34).
     */
    private boolean onChangeToggle(ObservableBoolean toggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Button state changes set 0x1; mask 0x31 pushes the new state into the control button.
     */
    private boolean onChangeState(ObservableField<DownloadViewControlButton.State> state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are taken and zeroed atomically, so a notification arriving mid-pass is kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        EpisodeItemViewModel viewModel = mViewModel;
        int progressProgress = 0;

        String viewModelEpisodePosterSRCIMGFILE = null;
        DownloadViewControlButton.State viewModelButtonStateJ = null;
        int androidColorWhite = 0;
        boolean boolSelectedViewget = false;

        boolean boolSelectedViewgetProgressProgress = false;
        String viewModelEpisodeNumberViewModelEpisodeNameDotViewModelEpisodeName = null;
        boolean viewModelToggleNot = false;
        boolean boolSelectedViewgetGONEViewVISIBLE = false;

        // 0x3f is the union of all six input bits; each block below re-reads only the observable
        // its own mask names.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<DownloadViewControlButton.State> viewModelState = null;
                if (viewModel != null) {
                    viewModelState = viewModel.getButtonState();
                }
                // Slot 0 is re-pointed each time this block runs, so a new item's state observable
                // replaces the old one's listener.
                updateRegistration(0, viewModelState);
                if (viewModelState != null) {
                    viewModelButtonStateJ = viewModelState.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableInt viewModelProgressF = null;
                if (viewModel != null) {
                    viewModelProgressF = viewModel.getProgress();
                }
                updateRegistration(1, viewModelProgressF);
                if (viewModelProgressF != null) {
                    progressProgress = viewModelProgressF.get();
                }
                // Example: progress 0 gives true here and the bar below gets false for visibility;
                // progress 42 gives false and the bar gets true.
                boolSelectedViewgetProgressProgress = (progressProgress == 0);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableBoolean viewModelToggle = null;
                if (viewModel != null) {
                    viewModelToggle = viewModel.getDownloadable();
                }
                updateRegistration(2, viewModelToggle);
                // A missing observable counts as not downloadable, which yields true.
                viewModelToggleNot = viewModelToggle != null ? !viewModelToggle.get() : true;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableBoolean viewModelSecondaryToggle = null;
                if (viewModel != null) {
                    viewModelSecondaryToggle = viewModel.getExpanded();
                }
                updateRegistration(3, viewModelSecondaryToggle);
                if (viewModelSecondaryToggle != null) {
                    boolSelectedViewget = viewModelSecondaryToggle.get();
                }

                // 0x80 or 0x40 records on the local copy which branch of the expanded flag
                // applied.
                if ((dirtyFlags & 0x38L) != 0) {
                    if (boolSelectedViewget) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                boolSelectedViewgetGONEViewVISIBLE = !boolSelectedViewget;

                // Expanded rows color the title with active_color, collapsed ones with white.
                if (boolSelectedViewget) {
                    androidColorWhite = getColorFromResource(titleView, R.color.active_color);
                } else {
                    androidColorWhite = getColorFromResource(titleView, R.color.white);
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                Episode viewModelEpisode = null;
                int viewModelEpisodeNumber = 0;
                String viewModelEpisodeName = null;
                if (viewModel != null) {
                    viewModelEpisode = viewModel.getEpisode();
                }

                if (viewModelEpisode != null) {
                    viewModelEpisodeNumber = viewModelEpisode.number;
                    viewModelEpisodePosterSRCIMGFILE = viewModelEpisode.srcImgFile;
                    viewModelEpisodeName = viewModelEpisode.name;
                }

                // Builds the number, a dot and a space, then the name: number 3 and name Pilot
                // give "3. Pilot". With no episode the number keeps its default of 0.
                String viewModelEpisodeNumberJavaLangString = "" + (viewModelEpisodeNumber);


                viewModelEpisodeNumberViewModelEpisodeNameDotViewModelEpisodeName = (viewModelEpisodeNumberJavaLangString) + (". ");


                viewModelEpisodeNumberViewModelEpisodeNameDotViewModelEpisodeName = (viewModelEpisodeNumberViewModelEpisodeNameDotViewModelEpisodeName) + (viewModelEpisodeName);

            }
        }

        if ((dirtyFlags & 0x34L) != 0) {
            // Receives true when the episode is not downloadable or its flag is absent.
            ImageBindings.setVisibleOrGone(mControlButton, viewModelToggleNot);
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // Handler, poster and title depend only on which item is bound, so they run on a new
            // item (0x10) or a full refresh (0x20).
            ImageBindings.setDownloadStateHandler(mControlButton, viewModel);
            ImageBindings.loadPosterImage(thumbnailView, viewModelEpisodePosterSRCIMGFILE);
            TextViewBindingAdapter.setText(titleView, viewModelEpisodeNumberViewModelEpisodeNameDotViewModelEpisodeName);
        }

        if ((dirtyFlags & 0x31L) != 0) {
            ImageBindings.setDownloadState(mControlButton, viewModelButtonStateJ);
        }

        if ((dirtyFlags & 0x20L) != 0) {
            // The card listener does not depend on the item, so only a full refresh attaches it.
            mCard.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 0x38L) != 0) {
            // The divider gets the inverse of the expanded flag, and the title color was chosen
            // from the same flag.
            ImageBindings.setVisibleOrGone(divider, boolSelectedViewgetGONEViewVISIBLE);
            titleView.setTextColor(androidColorWhite);
        }

        if ((dirtyFlags & 0x32L) != 0) {
            mProgressBar.setProgress(progressProgress);
            // Visibility is requested only for non-zero progress.
            ImageBindings.setVisibleOrInvisible(mProgressBar, !boolSelectedViewgetProgressProgress);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask in executeBindings, so setting it alone refreshes all views.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 30 is the only one accepted; others return false.
            case 30:
                setItem((EpisodeItemViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The item itself is not registered for notifications, only the observables inside it.
     * Replacing it sets 0x10, which lies in every mask, so all four observables are re-read and
     * re-registered on the next pass.
     */
    public void setItem(EpisodeItemViewModel item) {
        mViewModel = item;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to the observables registered in executeBindings: 0 state, 1 progress, 2
        // downloadable, 3 expanded.
        switch (localFieldId) {
            case 0:
                return onChangeState((ObservableField<DownloadViewControlButton.State>) object, fieldId);

            case 1:
                return onChangeProgress((ObservableInt) object, fieldId);

            case 2:
                return onChangeToggle((ObservableBoolean) object, fieldId);

            case 3:
                return onChangeSecondaryToggle((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    // region ClickHandler interface
    @Override
    public final void onClick(int id, View v) {
        // The view model is read once into a local; with no item bound the tap is ignored.
        EpisodeItemViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel != null);
        if (viewModelNotNull) {
            viewModel.onEpisodeClicked();
        }
    }

    // endregion ClickHandler interface
}
