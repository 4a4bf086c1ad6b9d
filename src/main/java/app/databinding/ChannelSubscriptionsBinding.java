/*
 * Binds a channel subscription screen to one ChannelServiceList view model, passing it to two
 * included layouts and deriving the toolbar title from the selected channel's name. Setting the
 * model, or a change it reports, sets bits in dirtyFlags and requests a rebind. executeBindings
 * takes and clears those bits under the lock, updates only the views they cover, then runs both
 * included bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceList;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ChannelSubscriptionsBinding extends AppBarToolbarBinding {
	/**
	 * Seven binding slots: the view at index 2 hosts the packages list include, stored at index 4,
	 * and the view at index 3 hosts the info include, stored at index 5.
	 */
	private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(7);
	private static final SparseIntArray VIEWS_WITH_IDS;

	static {
		INCLUDES.setIncludes(2, new String[]{"channel_subscription_packages_list"}, new int[]{4}, new int[]{R.layout.channel_subscription_packages_list});
		INCLUDES.setIncludes(3, new String[]{"channel_subscription_info"}, new int[]{5}, new int[]{R.layout.channel_subscription_info});
		VIEWS_WITH_IDS = new SparseIntArray();
		VIEWS_WITH_IDS.put(R.id.app_bar_layout, 6);
	}

	/**
	 * Bit 0x1 marks a new or changed view model, 0x2 a change of its property 3, and 0x4 a full
	 * invalidation. The initial -1 lasts only until the constructor's invalidateAll sets 4.
	 */
	private long dirtyFlags = -1L;
	// views
	private final NestedCoordinatorLayout root;
	private final FrameLayout frameLayout;
	// included layouts
	private final ProgressListBinding packagesList;
	private final CheckableIconBinding infoLayout;

	public ChannelSubscriptionsBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
	}
	private ChannelSubscriptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One local field slot is reserved, used by setViewModel to observe the model.
		super(bindingComponent, root, 1
				, (AppBarLayout) bindings[6]
				, (CustomToolbar) bindings[1]
				, (LinearLayout) bindings[2]
		);
		this.root = (NestedCoordinatorLayout) bindings[0];
		this.root.setTag(null);
		this.packagesList = (ProgressListBinding) bindings[4];
		setContainedBinding(this.packagesList);
		this.frameLayout = (FrameLayout) bindings[3];
		this.frameLayout.setTag(null);
		this.infoLayout = (CheckableIconBinding) bindings[5];
		setContainedBinding(this.infoLayout);
		this.toolbar.setTag(null);
		this.contentLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in either included binding counts as well as this binding's own flags.
		if (packagesList.hasPendingBindings()) {
			return true;
		}
		if (infoLayout.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 4;
		}
		packagesList.invalidateAll();
		infoLayout.invalidateAll();
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId
	) {
		switch (localFieldId) {
		case 0 :
			return onChangeItemModel((ChannelServiceList) object, fieldId);
		}
		return false;
	}
	private boolean onChangeItemModel(ChannelServiceList ItemModel, int fieldId) {
		// Property 0 sets the same bit as setViewModel, which refreshes both includes and the
		// title; property 3 sets 0x2, which refreshes only the title.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		} else if (fieldId == 3) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}

		return false;
	}

	public void setViewModel(ChannelServiceList ViewModel) {
		// Re-registering slot 0 moves the observer to the new model, so only the current model's
		// changes reach onFieldChange.
		updateRegistration(0, ViewModel);
		this.viewModel = ViewModel;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(40);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean handled;
		switch (variableId) {
		case 40: {
			setViewModel((ChannelServiceList) variable);
			handled = true;
			break;
		}
		default: {
			handled = false;
			break;
		}
		}
		return handled;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ChannelServiceList viewModel = this.viewModel;
		String name = null;

		// Example: after only a property 3 change the flags are 0x2, so the name is recomputed and
		// the title set, but 0x2 & 5 is 0 and the includes keep their model. The name stays null
		// when the model or its selected channel is missing.
		if ((dirtyFlags & 7) != 0) {
			MediaItemModel selectedChannel = null;
			if (viewModel != null) {
				selectedChannel = viewModel.getSelectedChannel();
			}
			if (selectedChannel != null) {
				name = selectedChannel.getName();
			}
		}
		if ((dirtyFlags & 5) != 0) {
			this.packagesList.setViewModel(viewModel);
			this.infoLayout.setItem(viewModel);
		}
		if ((dirtyFlags & 7) != 0) {
			this.toolbar.setCustomTitle(name);
		}
		// The included bindings run even when nothing here was dirty, so their own pending changes
		// apply in the same pass.
		executeBindingsOn(this.packagesList);
		executeBindingsOn(this.infoLayout);
	}
}
