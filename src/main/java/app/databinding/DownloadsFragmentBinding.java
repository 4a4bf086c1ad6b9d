package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItemAdapter;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class DownloadsFragmentBinding extends DownloadsBinding implements ClickHandler.ClickCallback{

        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
        private static final SparseIntArray sViewsWithIds;
        /**
         * Bits by local id: 0→1 loading, 1→2 view model, 2→4 editing (title), 3→8 showsEmpty, 4→16
         * active, 5→32 showsLoading, 6→64 moviesEmpty, 7→128 editing (icon), plus 256 for a full
         * rebind. Which observable sits behind each id is fixed by the updateRegistration calls in
         * executeBindings, not by the handler names.
         */
        private long dirtyFlags = -1L;
        private final NestedCoordinatorLayout coordinatorLayout;
        private final CustomCompatTextView mboundView7;
        private final AppCompatImageView mboundView2;
        private final AppCompatImageView mboundView3;
        private final AppCompatImageView mboundView4;
        private final ProgressBar mboundView9;
        private final View.OnClickListener backClickListener;
        private final View.OnClickListener selectClickListener;
        private final View.OnClickListener editClickListener;

        static {
        // Views reached by id only map to slots 11 to 16 of the 17-slot array; slots 0 to 10 are
        // tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 11);
        sViewsWithIds.put(R.id.scrollView, 12);
        sViewsWithIds.put(R.id.movies_title, 13);
        sViewsWithIds.put(R.id.barrier_movies_sections, 14);
        sViewsWithIds.put(R.id.movies_sections_divider, 15);
        sViewsWithIds.put(R.id.series_title, 16);
        }

public DownloadsFragmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds));
        }
private DownloadsFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 8 local observable ids, matching cases 0 to 7 in onFieldChange.
        super(bindingComponent, view, 8
        , (AppBarLayout) bindings[11]
        , (Barrier) bindings[14]
        , (CustomCompatTextView) bindings[7]
        , (View) bindings[15]
        , (CustomCompatTextView) bindings[13]
        , (ProgressBar) bindings[6]
        , (RecyclerView) bindings[5]
        , (RecyclerView) bindings[8]
        , (NestedScrollView) bindings[12]
        , (CustomCompatTextView) bindings[16]
        , (CustomToolbar) bindings[1]
        );
        this.emptyText.setTag(null);
        this.coordinatorLayout = (NestedCoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.mboundView7 = (CustomCompatTextView) bindings[10];
        this.mboundView7.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView9 = (ProgressBar) bindings[9];
        this.mboundView9.setTag(null);
        this.progressBar.setTag(null);
        this.resultsList.setTag(null);
        this.historyList.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(view);
        // The source id passed here selects the branch in onClick.
        this.backClickListener = new ClickHandler(this, 1);
        this.selectClickListener = new ClickHandler(this, 3);
        this.editClickListener = new ClickHandler(this, 2);
        invalidateAll();
        }
private boolean onChangeViewModelEditMode(ObservableBoolean ViewModelEditable, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 4;
        }
        return true;
        }
        return false;
        }
private boolean onChangeViewModel(DownloadViewModel Model, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 2;
        }
        return true;
        }
        return false;
        }
private boolean onChangeViewModelEditIcon(ObservableBoolean ViewModelEditIconEnabled, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 128;
        }
        return true;
        }
        return false;
        }
private boolean onChangeViewModelActive(ObservableBoolean ViewModelActive, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 16;
        }
        return true;
        }
        return false;
        }
private boolean onChangeViewModelEmpty(ObservableBoolean ViewModelEmptyMovies, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 1;
        }
        return true;
        }
        return false;
        }
private boolean onChangeViewModelHeader(ObservableBoolean ViewModelHeader, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 64;
        }
        return true;
        }
        return false;
        }
private boolean onChangeViewModelSelectAll(ObservableBoolean ViewModelSelectAll, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 8;
        }
        return true;
        }
        return false;
        }
private boolean onChangeViewModelVisibility(ObservableBoolean ViewModelVisibility, int fieldId) {
        if (fieldId == 0) {
        synchronized(this) {
        dirtyFlags |= 32;
        }
        return true;
        }
        return false;
        }

@Override
protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
        }
        DownloadViewModel viewModel = this.viewModel;
        boolean resultsListVisible = true;
        boolean viewModelLoading = false;
        boolean viewModelNotLoading = false;
        java.lang.String viewModelEditModeToolbarTitle = null;
        DownloadItemAdapter viewModelTvShowsAdapter = null;
        DownloadItemAdapter viewModelMoviesAdapter = null;
        int viewModelActiveColor = 0;
        boolean viewModelShowsLoading = false;
        boolean viewModelShowsNotLoading = false;
        Drawable viewModelEditModeEditIcon = null;

        // 511 covers every stored bit. Each section below fires on 256 or 2 plus its own
        // observable bits.
        if ((dirtyFlags & 511l) != 0) {
            // 323 = 256|64|2|1, so loading is also re-read when moviesEmpty changes, because both
            // feed the movie list's visibility.
            if ((dirtyFlags & 323l) != 0) {
                // read viewModel.loading
                ObservableBoolean viewModelLoadingObservable = (viewModel != null) ? viewModel.getLoading() : null;
                updateRegistration(0, viewModelLoadingObservable);
                if (viewModelLoadingObservable != null) {
                    viewModelLoading = viewModelLoadingObservable.get();
                }
                viewModelNotLoading = !viewModelLoading;
                if (viewModelNotLoading) {
                    // Bits from 2048 up are set only on this local copy, as markers for the rest
                    // of this pass; the stored flags were already cleared. 16384|65536 mean the
                    // movies are not loading and let moviesEmpty be read below.
                    dirtyFlags |= 16384l;
                    dirtyFlags |= 65536l;
                }
                else {
                    dirtyFlags |= 8192l;
                    dirtyFlags |= 32768l;
                }
            }
            if ((dirtyFlags & 262l) != 0) {
                // read viewModel.editMode
                ObservableBoolean viewModelEditMode = (viewModel != null) ? viewModel.getEditing() : null;
                updateRegistration(2, viewModelEditMode);
                boolean viewModelEditModeGet = false;
                if (viewModelEditMode != null) {
                    viewModelEditModeGet = viewModelEditMode.get();
                }
                dirtyFlags |= viewModelEditModeGet ? 4096l : 2048l;
                // read viewModel.editMode.get() ? @string/editing_mode : @string/download_title
                viewModelEditModeToolbarTitle = viewModelEditModeGet ? toolbar.getResources().getString(R.string.editing_mode) : toolbar.getResources().getString(R.string.download_title);
            }
            if ((dirtyFlags & 258l) != 0 && viewModel != null) {
                viewModelTvShowsAdapter = viewModel.getTvShowsAdapter();
                viewModelMoviesAdapter = viewModel.getMoviesAdapter();
            }
            if ((dirtyFlags & 274l) != 0) {
                // read viewModel.active
                ObservableBoolean viewModelActive = (viewModel != null) ? viewModel.getSelectionActive() : null;
                updateRegistration(4, viewModelActive);
                boolean viewModelActiveGet = false;
                if (viewModelActive != null) {
                    viewModelActiveGet = viewModelActive.get();
                }
                dirtyFlags |= viewModelActiveGet ? 1024l : 512l;
                // read viewModel.active.get() ? @color/active_color : @color/non_active_color
                viewModelActiveColor = viewModelActiveGet ? ViewDataBinding.getColorFromResource(mboundView3, R.color.active_color) : ViewDataBinding.getColorFromResource(mboundView3, R.color.non_active_color);
            }
            if ((dirtyFlags & 298l) != 0) {
                // read viewModel.showsLoading
                ObservableBoolean viewModelShowsLoadingObservable = (viewModel != null) ? viewModel.getDownloadsAvailable() : null;
                updateRegistration(5, viewModelShowsLoadingObservable);
                if (viewModelShowsLoadingObservable != null) {
                    viewModelShowsLoading = viewModelShowsLoadingObservable.get();
                }
                viewModelShowsNotLoading = !viewModelShowsLoading;
                if (viewModelShowsNotLoading) {
                    dirtyFlags |= 262144l;
                    dirtyFlags |= 1048576l;
                }
                else {
                    dirtyFlags |= 131072l;
                    dirtyFlags |= 524288l;
                }
            }
            // The editing observable is registered a second time under local id 7, so its changes
            // set bit 128 and refresh the edit icon in its own section.
            if ((dirtyFlags & 386l) != 0) {
                // read viewModel.editMode
                ObservableBoolean viewModelEditModeIcon = (viewModel != null) ? viewModel.getEditing() : null;
                updateRegistration(7, viewModelEditModeIcon);
                boolean viewModelEditModeIconGet = false;
                if (viewModelEditModeIcon != null) {
                    viewModelEditModeIconGet = viewModelEditModeIcon.get();
                }
                dirtyFlags |= viewModelEditModeIconGet ? 4194304l : 2097152l;
                // read viewModel.editMode.get() ? @drawable/ic_edit_back : @drawable/ic_edit
                viewModelEditModeEditIcon = viewModelEditModeIconGet ? ViewDataBinding.getDrawableFromResource(mboundView4, R.drawable.ic_edit_back) : ViewDataBinding.getDrawableFromResource(mboundView4, R.drawable.ic_edit);
            }
        }
        boolean showsEmptyVisible = false;
        boolean historyListVisible = false;
        // 1310720 = 1048576|262144, set only once the shows have finished loading; showsEmpty is
        // read and registered only then.
        if ((dirtyFlags & 1310720l) != 0) {
            // read viewModel.showsEmpty
            ObservableBoolean viewModelShowsEmpty = (viewModel != null) ? viewModel.getTvShowsEmpty() : null;
            updateRegistration(3, viewModelShowsEmpty);
            if (viewModelShowsEmpty != null) {
                showsEmptyVisible = viewModelShowsEmpty.get();
            }
            // The history list shows only when the shows are not loading and not empty.
            historyListVisible = (dirtyFlags & 262144l) != 0 && !showsEmptyVisible;
        }
        boolean moviesEmptyVisible = false;
        // 81920 = 65536|16384, the "movies not loading" markers. With loading false and
        // moviesEmpty true, emptyText shows and resultsList hides. With both false the list shows.
        // With loading true both hide while progressBar shows.
        if ((dirtyFlags & 81920l) != 0) {
            // read viewModel.moviesEmpty
            ObservableBoolean viewModelMoviesEmpty = (viewModel != null) ? viewModel.getMoviesEmpty() : null;
            updateRegistration(6, viewModelMoviesEmpty);
            if (viewModelMoviesEmpty != null) {
                moviesEmptyVisible = viewModelMoviesEmpty.get();
            }
            if ((dirtyFlags & 65536l) == 0 || moviesEmptyVisible) {
                resultsListVisible = false;
            }
        }
        else {
            // Without the markers (still loading, or section not dirty) the list stays hidden.
            resultsListVisible = false;
        }
        // the movies section is only shown once loading has finished
        long moviesFlags = dirtyFlags & 323l;
        if (moviesFlags != 0) {
            if (!viewModelNotLoading) {
                moviesEmptyVisible = false;
            }
            if (!viewModelNotLoading) {
                resultsListVisible = false;
            }
        }
        else {
            // These values never reach a view, because the setVisibility calls below also require
            // moviesFlags.
            moviesEmptyVisible = false;
            resultsListVisible = false;
        }
        // the series section is only shown once loading has finished
        long showsFlags = dirtyFlags & 298l;
        // 298 = 256|32|8|2: showsLoading, showsEmpty and the view model.
        if (showsFlags != 0) {
            if (!viewModelShowsNotLoading) {
                historyListVisible = false;
            }
            if (!viewModelShowsNotLoading) {
                showsEmptyVisible = false;
            }
        }
        else {
            showsEmptyVisible = false;
            historyListVisible = false;
        }
        if (moviesFlags != 0) {
            this.emptyText.setVisibility(ImageBindings.toVisibility(moviesEmptyVisible));
            this.resultsList.setVisibility(ImageBindings.toVisibility(resultsListVisible));
        }
        if (showsFlags != 0) {
            this.mboundView7.setVisibility(ImageBindings.toVisibility(showsEmptyVisible));
            this.historyList.setVisibility(ImageBindings.toVisibility(historyListVisible));
        }
        // Listeners are attached only on a full rebind. They read mViewModel at click time, so
        // replacing the view model needs no re-attach.
        if ((dirtyFlags & 256l) != 0) {
            this.mboundView2.setOnClickListener(backClickListener);
            this.mboundView3.setOnClickListener(editClickListener);
            this.mboundView4.setOnClickListener(selectClickListener);
        }
        if ((dirtyFlags & 274l) != 0) {
            ImageBindings.setTint(this.mboundView3, viewModelActiveColor);
        }
        if ((dirtyFlags & 386l) != 0) {
            ImageBindings.setIconDrawable(this.mboundView4, viewModelEditModeEditIcon);
        }
        // 290 = 256|32|2, so the shows spinner follows showsLoading alone.
        if ((dirtyFlags & 290l) != 0) {
            this.mboundView9.setVisibility(ImageBindings.toVisibility(viewModelShowsLoading));
        }
        if ((dirtyFlags & 259l) != 0) {
            this.progressBar.setVisibility(ImageBindings.toVisibility(viewModelLoading));
        }
        if ((dirtyFlags & 258l) != 0) {
            this.resultsList.setAdapter(viewModelMoviesAdapter);
            this.historyList.setAdapter(viewModelTvShowsAdapter);
        }
        if ((dirtyFlags & 262l) != 0) {
            this.toolbar.setCustomTitle(viewModelEditModeToolbarTitle);
        }
        }



@Override
public boolean hasPendingBindings() {
        // Only this binding's own flags count, since the layout has no includes.
        synchronized(this) {
        if (dirtyFlags != 0) {
        return true;
        }
        }
        return false;
        }
@Override
public void invalidateAll() {
        synchronized(this) {
        // Assigns rather than ORs; 256 is in every section mask, so all views are rebound on the
        // next pass.
        dirtyFlags = 256;
        }
        requestRebind();
        }

@Override
public final void onClick(int sourceId, android.view.View callbackArg) {
        // A click with no view model set is ignored. Id 1 from mboundView2 calls onBackClick, 2
        // from mboundView3 calls onActionClick, 3 from mboundView4 calls onEditClick.
        switch(sourceId) {
        case 3: {
        DownloadViewModel viewModel = this.viewModel;
        if (viewModel != null) {
        viewModel.onEditClicked();
        }
        break;
        }
        case 1: {
        DownloadViewModel viewModel = this.viewModel;
        if (viewModel != null) {
        viewModel.openDownloadSettings();
        }
        break;
        }
        case 2: {
        DownloadViewModel viewModel = this.viewModel;
        if (viewModel != null) {
        viewModel.onDeleteClicked();
        }
        break;
        }
    }
        }
        // Setters
public void setViewModel(DownloadViewModel Model) {
        // Local id 1 observes the view model itself. Its bit 2 is in every mask, so replacing it
        // or a whole-object change re-reads every observable. 40 is the viewModel variable id.
        updateRegistration(1, Model);
        this.viewModel = Model;
        synchronized(this) {
        dirtyFlags |= 2;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
        }

// 40: viewModel variable
@Override
public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
        setViewModel((DownloadViewModel) variable);
        }
        else {
        variableSet = false;
        }
        return variableSet;
        }
@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
        return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
        case 1 :
        return onChangeViewModel((DownloadViewModel) object, fieldId);
        case 2 :
        return onChangeViewModelEditMode((ObservableBoolean) object, fieldId);
        case 3 :
        return onChangeViewModelSelectAll((ObservableBoolean) object, fieldId);
        case 4 :
        return onChangeViewModelActive((ObservableBoolean) object, fieldId);
        case 5 :
        return onChangeViewModelVisibility((ObservableBoolean) object, fieldId);
        case 6 :
        return onChangeViewModelHeader((ObservableBoolean) object, fieldId);
        case 7 :
        return onChangeViewModelEditIcon((ObservableBoolean) object, fieldId);
        default:
        return false;
        }
        }
        }
