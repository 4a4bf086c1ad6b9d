/*
 * Holds view references for an assets section layout with a bar, a name text, a lock icon, a list
 * and a progress bar, and binds no data to them. The views are looked up by id into slots 1 to 5
 * and handed to the base class, with the root in slot 0; there are no includes and no observable
 * slots. Dirty tracking works as in the other bindings, but executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class MainAssetsSectionBinding extends BaseLayoutBinding {
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	private static final SparseIntArray VIEWS_WITH_IDS;

	static {
		VIEWS_WITH_IDS = new SparseIntArray();
		VIEWS_WITH_IDS.put(R.id.mainAssetsSectionBar, 1);
		VIEWS_WITH_IDS.put(R.id.mainAssetsSectionNameTv, 2);
		VIEWS_WITH_IDS.put(R.id.mainAssetsSectionLock, 3);
		VIEWS_WITH_IDS.put(R.id.mainAssetsSectionList, 4);
		VIEWS_WITH_IDS.put(R.id.progress_bar, 5);
	}

	/**
	 * Bit 1 marks the invalidation the constructor requests; it is the only bit this class sets.
	 */
	private long dirtyFlags = -1L;
	// views
	private final LinearLayout root;

	public MainAssetsSectionBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
	}
	private MainAssetsSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (LinearLayout) bindings[1]
				, (NotFocusableRecyclerView) bindings[4]
				, (AppCompatImageView) bindings[3]
				, (CustomCompatTextView) bindings[2]
				, (ProgressBar) bindings[5]
		);
		this.root = (LinearLayout) bindings[0];
		this.root.setTag(null);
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
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId
	) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns true for any id without storing the value.
		return true;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}
}
