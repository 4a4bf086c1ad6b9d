/*
 * Binds a list screen to an ItemListViewModel. A progress bar is shown from its loading flag, a
 * recycler view is filled from its items and pager, and the toolbar is titled from getTag. The
 * view model itself sits in observable slot 2, its loading flag in slot 0 and its item list in
 * slot 1; a change in slot n sets bit 1<<n in mDirtyFlags, and executeBindings updates only the
 * views that depend on the bits that are set. Bit 0x8 marks a full refresh and also runs one-time
 * setup of the list divider and the toolbar's visibility by orientation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.list.ItemListViewModel;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class AppBarBindingImpl extends ToolbarListBinding2 {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only app_bar_layout is located by id, at index 4 of the five binding slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.app_bar_layout, 4);
    }

	/**
	 * Bits are 0x1 for loading, 0x2 for items, 0x4 for the view model and 0x8 for a full refresh.
	 * The field starts at all ones until the constructor's invalidateAll sets 0x8.
	 */
	private long mDirtyFlags = -1L;

	public void invalidateAll() {
		synchronized (this) {
			// Every mask in executeBindings includes 0x8, so this single bit refreshes everything.
			mDirtyFlags = 0x0000_0000_0000_0008L;
		}
		requestRebind();
	}

	public AppBarBindingImpl(@Nullable final DataBindingComponent bComponent, @NonNull final View root) {
		this(
				bComponent, root,
				ViewDataBinding.mapBindings(bComponent, root, 5, sIncludes, sViewsWithIds)
		);
	}

	private AppBarBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		super(
				bindingComponent, root,
			    3
			,   (AppBarLayout) bindings[4]      //      app_bar_layout
			,   (NestedCoordinatorLayout) bindings[0] //      coordinator
			,   (ProgressBar) bindings[2]       //      progress
			,   (RecyclerView) bindings[3]      //      recycler_view
			,   (CustomToolbar) bindings[1]     //      toolbar
		);

		// app_bar_layout was found by id, so it has no tag to clear.
		coordinator.setTag(null);
		progress.setTag(null);
		recyclerView.setTag(null);
		toolbar.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	/**
	 * Resolve all updatable binding expressions (views and variables).
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		ItemListViewModel viewModel = this.viewModel;
		// Starts false, so a missing model or loading observable passes false to toVisibilityFlag.
		boolean loading = false;
		ObservableArrayList items;
		ItemView pager;
		String label;

        if ((dirtyFlags & 0x000FL) != 0) {
            // 0xD is a refresh, the model or loading; 0xE is a refresh, the model or items; 0xC is
            // a refresh or the model.
            if ((dirtyFlags & 0x000DL) != 0) {
                ObservableBoolean loadingObservable;
                if (viewModel != null) {
                    loadingObservable = viewModel.loading;
                } else {
                    loadingObservable = null;
                }
                updateRegistration(0, loadingObservable);
                if (loadingObservable != null) {
                    loading = loadingObservable.get();
                }
            }
            if ((dirtyFlags & 0x000EL) != 0) {
                if (viewModel != null) {
                    items = viewModel.items;
                    pager = viewModel.pager;
                } else {
                    items = null;
                    pager = null;
                }
                // Only items is watched; pager is read again only when the model or a refresh bit
                // is set.
                updateRegistration(1, items);
            } else {
                items = null;
                pager = null;
            }
            // getTag is read only when the model or a full refresh is pending; otherwise the title
            // is left as it is.
            label = (dirtyFlags & 0x000CL) != 0 && viewModel != null ? viewModel.getTag() : null;
        } else {
            label = null;
            pager = null;
            items = null;
        }
        if ((dirtyFlags & 0x000DL) != 0) {
            this.progress.setVisibility(ImageBindings.toVisibilityFlag(loading));
        }

        // Runs only on a full refresh, so the toolbar's visibility is fixed from the orientation
        // at that moment and does not follow later rotations.
        if ((dirtyFlags & 0x0008L) != 0) {
                ImageBindings.setDividerDecoration(recyclerView, true);

                ImageBindings.setVisibleOrGone(toolbar, OrientationUtil.isLandscape());
        }

        // A list change (0x2) rebinds the adapter and items together. For example, a change to
        // loading alone (0x1) skips this and updates only the progress bar.
        if ((dirtyFlags & 0x000EL) != 0) {
                ImageBindings.bindRecyclerView(recyclerView,
                        ImageBindings.wrapAdapter(pager),
                        items, null, null, null
                );
            }
        if ((dirtyFlags & 0x000CL) != 0) {
            toolbar.setCustomTitle(label);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((ItemListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ItemListViewModel p_1_ViewModel) {
        // Registering the model in slot 2 lets a whole-object change notification from it set 0x4,
        // which refreshes the title, list and progress bar.
        updateRegistration(2, p_1_ViewModel);
        this.viewModel = p_1_ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x0000_0000_0000_0004L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls: 0 loading, 1 items, 2 view model. Each
        // handler reacts only to fieldId 0 and returns true to request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoadingBoolean((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeItemList((ObservableArrayList) object, fieldId);
            case 2:
                return onChangeViewModel((ItemListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoadingBoolean(ObservableBoolean ViewModelLoadingBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
			    mDirtyFlags |= 0x0000_0000_0000_0001L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemList(ObservableArrayList ItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
			    mDirtyFlags |= 0x0000_0000_0000_0002L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(ItemListViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
			    mDirtyFlags |= 0x0000_0000_0000_0004L;
            }
            return true;
        }
        return false;
    }
}
