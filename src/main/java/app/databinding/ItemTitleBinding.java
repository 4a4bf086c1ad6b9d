/*
 * Binds a title row of four views to a PlayerViewModel held in the inherited favoriteButton field.
 * The next content title goes to titleView, and the status text goes to subtitleView and, through
 * whether it is null, to the container's visibility. Taps on actionView call collapsePlayer. Three
 * observables are registered: the view model in slot 0, its nextContentTitle field in slot 1 and
 * its statusText field in slot 2, whose handlers set bits 1, 2 and 4 of mDirtyFlags, while bit 8
 * stands for a full invalidation. executeBindings takes the bits and updates only the views whose
 * inputs changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ItemTitleBinding extends FavoriteBinding implements ClickHandler.ClickCallback{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private final CustomCompatTextView titleView;
    private final CustomCompatTextView subtitleView;
    private final CustomCompatTextView actionView;
    // view listeners
    private final android.view.View.OnClickListener mCallback1;
    // [0] viewModel : PlayerViewModel
    // [1] viewModel.nextContentTitle : ObservableField<String>
    // [2] viewModel.statusText : ObservableField<String>
    private long mDirtyFlags = -1;

    public ItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Maps four views with no includes and no id lookups; the casts below show slots 0 to 3
        // are the container, title, subtitle and action views.
        this(bindingComponent, root,  ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching the three observable slots used with updateRegistration.
        super(bindingComponent, root, 3
            );
        this.container = ((LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.titleView = ((CustomCompatTextView) bindings[1]);
        this.titleView.setTag(null);
        this.subtitleView = ((CustomCompatTextView) bindings[2]);
        this.subtitleView.setTag(null);
        this.actionView = ((CustomCompatTextView) bindings[3]);
        this.actionView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Slot 2 handler for statusText: field id 0 sets bit 4 and returns true; any other id returns
     * false.
     */
    private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 0 handler for the view model itself, setting bit 1 for field id 0.
     */
    private boolean onChangeViewModel(PlayerViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 1 handler for nextContentTitle, setting bit 2 for field id 0.
     */
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelStatusTextJavaLangObjectNull = false;
        // The view model lives in the inherited favoriteButton field, which setFavoriteButton
        // fills.
        PlayerViewModel viewModel = this.favoriteButton;
        String viewModelNextContentTitleGet = null;
        ObservableField<String> viewModelNextContentTitle = null;
        String viewModelStatusTextGet = null;
        ObservableField<String> viewModelStatusText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb is bits 8, 2 and 1, so the title is reread on full invalidation, a new view
            // model or a title change, but not when only the status text changes.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.nextContentTitle
                    viewModelNextContentTitle = viewModel.nextContentTitle;
                }
                // Points slot 1 at the current title field, or clears it when null, so later title
                // changes arrive through onChangeTitle.
                updateRegistration(1, viewModelNextContentTitle);


                if (viewModelNextContentTitle != null) {
                    // read viewModel.nextContentTitle.get()
                    viewModelNextContentTitleGet = viewModelNextContentTitle.get();
                }
            }
        }
        // Mask 0xd is bits 8, 4 and 1. Example: a status text change alone gives flags 4; 4 & 0xb
        // = 0 skips the title, 4 & 0xd = 4 rereads the status text, and 4 & 8 = 0 leaves the click
        // listener alone.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.statusText
                    viewModelStatusText = viewModel.statusText;
                }
                // Re-targets slot 2 to the current statusText field, or clears it when null, so
                // later changes arrive through onChangeSubtitle.
                updateRegistration(2, viewModelStatusText);


                if (viewModelStatusText != null) {
                    // read viewModel.statusText.get()
                    viewModelStatusTextGet = viewModelStatusText.get();
                }


                // read (viewModel.statusText.get()) != null
                viewModelStatusTextJavaLangObjectNull = (viewModelStatusTextGet) != (null);
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // Visibility follows only whether the status text is non-null. A missing view model or
            // statusText field leaves the flag false, which is passed to toVisibilityFlag.
            this.container.setVisibility(ImageBindings.toVisibilityFlag(viewModelStatusTextJavaLangObjectNull));
            TextViewBindingAdapter.setText(this.subtitleView, viewModelStatusTextGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.titleView, viewModelNextContentTitleGet);
        }
        if ((dirtyFlags & 8L) != 0) {

            // The listener object never changes, so it is attached only on full invalidation (bit
            // 8).
            this.actionView.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel
        PlayerViewModel viewModel = this.favoriteButton;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);


        // Nothing happens when no view model is set. sourceId and the clicked view are not used,
        // since this binding has one callback.
        if (viewModelJavaLangObjectNull) {



            viewModel.collapsePlayer();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 alone discards older bits without losing work, because 8 is part of every mask
            // executeBindings checks (0xf, 0xb, 0xd and 8).
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PlayerViewModel) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setFavoriteButton(PlayerViewModel favoriteButton) {
        // Registers the new view model in slot 0, dropping the old one, so its notifications reach
        // onChangeViewModel. It then marks bit 1 and schedules a rebind.
        updateRegistration(0, favoriteButton);
        this.favoriteButton = favoriteButton;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 40 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (40 == variableId) {
            setFavoriteButton((PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
