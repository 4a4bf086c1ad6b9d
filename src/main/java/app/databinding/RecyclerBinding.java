/*
 * Holds a non-focusable recycler view and a title view for a download list layout. It declares
 * setViewModel so that each concrete binding supplies how the fragment held in mViewModel is
 * stored and bound.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

// Helper class to support data binding.
public abstract class RecyclerBinding extends ViewDataBinding {
    @NonNull
    public final NotFocusableRecyclerView mRecyclerView;
    @NonNull
    public final CustomCompatTextView mTitleView;
    protected ProfileDownloadFragment mViewModel;

    protected RecyclerBinding(Object bindingComponent, View root, int localFieldCount,
                                   NotFocusableRecyclerView recyclerView, CustomCompatTextView titleView
                                   ) {
        super(bindingComponent, root, localFieldCount);
        this.mRecyclerView = recyclerView;
        this.mTitleView = titleView;
    }

    /**
     * Implementations take a nullable value, so a null argument has to be handled when binding.
     */
    public abstract void setViewModel(@Nullable ProfileDownloadFragment viewModel);

}
