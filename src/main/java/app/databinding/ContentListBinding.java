/*
 * Binds a list view model to a recycler, a title, an empty-state subtitle and a progress bar, and
 * turns title taps into a request to show online downloads. Change notifications from the view
 * model, its loading flag and its item list each set a bit in dirtyFlags through onFieldChange,
 * and a rebind is then requested. executeBindings snapshots and clears the bits and updates only
 * the views whose masks match. setViewModel, invalidateAll and the constructor all feed the same
 * bit set, and the constructor ends with invalidateAll so the first pass refreshes every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.generated.callback.ClickHandler;
import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class ContentListBinding extends RecyclerBinding implements ClickHandler.ClickCallback {

    // region Field members
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ProgressBar progressBar;
    private final CustomCompatTextView subtitleView;
    private final ConstraintLayout rootLayout;
    private final CustomCompatTextView titleView;
    /**
     * Single listener for title taps; it reports back through onClick with id 1.
     */
    private final View.OnClickListener clickListener;

    // bit set of the bindings that still have to be re-evaluated
    private long dirtyFlags = -1L;
    // endregion Field members

    public ContentListBinding(DataBindingComponent bindingComponent, View root) {
        // Six views are located in the inflated root, and the private constructor unpacks indices
        // 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching local ids 0 (loading flag), 1 (item list)
        // and 2 (view model) in onFieldChange.
        super(bindingComponent, root, 3
                , (NotFocusableRecyclerView) bindings[3]
                , (CustomCompatTextView) bindings[1]
        );

        // Each mapped view, including the inherited recycler and title, has its tag cleared once
        // it has been picked out of the bindings array.
        mRecyclerView.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (CustomCompatTextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (CustomCompatTextView) bindings[4];
        this.subtitleView.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);

        mTitleView.setTag(null);

        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Leaves only the full-refresh bit set and schedules the first binding pass.
        invalidateAll();
    }

    /**
     * Field id 0 means the whole view model changed and sets 0x4, the same bit as setViewModel, so
     * every dependent view refreshes. Property 79 sets only 0x8, which lies in the masks for
     * recycler visibility (0x1d) and subtitle visibility (0x1c). Any other id returns false, so no
     * rebind is requested.
     */
    private boolean onChangeViewModel(ProfileDownloadFragment viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;

            case 79:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Loading flag changes set 0x1, which falls under the progress bar mask 0x15 and the recycler
     * visibility mask 0x1d.
     */
    private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * List content changes set 0x2, which falls under mask 0x16 and rebinds the recycler's items.
     */
    private boolean onChangeList(ObservableArrayList<MediaItemViewModel> list, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ListViewModel viewModel = mViewModel;
        String title = null;

        boolean viewModelLoading2 = false;
        boolean viewModelLoading2n = false;
        boolean viewModelEmptyState = false;
        ItemView pager = null;
        ObservableArrayList<MediaItemViewModel> viewModelItems = null;

        // 0x1f covers every input bit. The masks inside pick which values to read: the title needs
        // 0x4 or 0x10, loading also follows 0x1 and 0x8, and items also follow 0x2.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                if (viewModel != null) {
                    title = viewModel.title;
                }
            }

            if ((dirtyFlags & 0x1dL) != 0) {
                ObservableBoolean viewModelLoading21 = null;
                if (viewModel != null) {
                    viewModelLoading21 = viewModel.listLoading;
                }
                // Slot 0 is re-pointed at the current loading observable; when it is null, loading
                // stays false.
                updateRegistration(0, viewModelLoading21);
                if (viewModelLoading21 != null) {
                    viewModelLoading2 = viewModelLoading21.get();
                }
                viewModelLoading2n = !viewModelLoading2;

                // 0x40 or 0x20 records on the local copy which branch of the loading flag applied;
                // 0x40 (not loading) gates the empty-state read below.
                if ((dirtyFlags & 0x1dL) != 0) {
                    if (viewModelLoading2n) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

            }

            if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    viewModelItems = viewModel.items;
                    pager = viewModel.pager;
                }

                // Slot 1 tracks the item list, so additions and removals arrive through
                // onChangeList.
                updateRegistration(1, viewModelItems);
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    viewModelEmptyState = viewModel.isEmptyState();
                }
            }
        }

        boolean viewModelEmptyStateNot = false;
        // Empty state is read here only when not loading, so while loading viewModelEmptyStateNot
        // stays false.
        if ((dirtyFlags & 0x40L) != 0) {
            if (viewModel != null) {
                viewModelEmptyState = viewModel.isEmptyState();
            }

            viewModelEmptyStateNot = !viewModelEmptyState;
        }

        // the list is shown only while nothing is loading and there is content
        boolean mRecyclerViewViewModelLoading2ViewModelEmptyStateViewModelLoading2 = false;
        if ((dirtyFlags & 0x1dL) != 0) {
            // Example: loading false and empty false gives true, so the recycler shows; loading
            // true gives false whatever the content.
            mRecyclerViewViewModelLoading2ViewModelEmptyStateViewModelLoading2 = viewModelLoading2n ? viewModelEmptyStateNot : false;
        }

        if ((dirtyFlags & 0x1dL) != 0) {
            mRecyclerView.setVisibility(ImageBindings.toVisibilityFlag(mRecyclerViewViewModelLoading2ViewModelEmptyStateViewModelLoading2));
        }

        if ((dirtyFlags & 0x16L) != 0) {
            // The pager item view is wrapped by ImageBindings and handed over with the items; both
            // stay null when there is no view model.
            ImageBindings.bindRecyclerView(mRecyclerView, ImageBindings.wrapAdapter(pager), viewModelItems, null, null, null);
        }

        if ((dirtyFlags & 0x10L) != 0) {
            // The listener never changes, so only a full refresh (0x10) attaches it.
            titleView.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            // The subtitle follows the empty-state flag, re-read on a new view model, on property
            // 79 or on a full refresh.
            subtitleView.setVisibility(ImageBindings.toVisibilityFlag(viewModelEmptyState));
        }

        if ((dirtyFlags & 0x15L) != 0) {
            // The progress bar follows the raw loading flag, so it refreshes on loading changes as
            // well as on a new model or a full refresh.
            progressBar.setVisibility(ImageBindings.toVisibilityFlag(viewModelLoading2));
        }

        if ((dirtyFlags & 0x14L) != 0) {
            // The title text goes to the inherited title view whenever the view model is replaced
            // or everything is refreshed.
            TextViewBindingAdapter.setText(mTitleView, title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough because 0x10 is part of every mask in
            // executeBindings.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means a pass is still owed.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 40 is accepted; false for other ids tells the caller this binding has
        // no such variable.
        switch (variableId) {
            case 40:
                setViewModel((ProfileDownloadFragment) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ProfileDownloadFragment viewModel) {
        // Registering slot 2 before storing the model moves change notifications from the old
        // model to the new one, so they reach onChangeViewModel.
        updateRegistration(2, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a true result makes the framework
        // request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLoading((ObservableBoolean) object, fieldId);

            case 1:
                return onChangeList((ObservableArrayList<MediaItemViewModel>) object, fieldId);

            case 2:
                return onChangeViewModel((ProfileDownloadFragment) object, fieldId);
        }
        return false;
    }

    // region ClickHandler interface
    @Override
    public final void onClick(int id, View v) {
        // The view model is read once into a local, and with no view model the tap does nothing.
        // The id is not checked because this binding creates a single ClickHandler.
        ProfileDownloadFragment viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel != null);
        if (viewModelNotNull) {
            viewModel.showOnlineDownloads();
        }
    }

    // endregion ClickHandler interface
}
