/*
 * Binds a short VOD item view model to a poster card: image, name, year, and a badge whose
 * visibility follows whether the model has a year, plus a click listener on the card. Setting the
 * view model, or a field change on it, sets bits in mDirtyFlags; executeBindings clears them and
 * reads the model only when bit 0x1 or 0x2 is set. Clicks go through one reusable listener object
 * that holds the current view model and forwards to its onClick. The view model is kept in the
 * model field inherited from ModelBindingBase.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.mainassets.VodShortItemViewModel;

public class PosterItemBinding extends ModelBindingBase
{

    /**
     * No included layouts and no id-only views, so mapBindings returns just the six tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.cardview.widget.CardView cardView;
    private final tv.privara.aca.commonui.widget.VodPosterImageView posterView;
    private final tv.privara.aca.commonui.widget.CustomCompatTextView badgeView;
    private final tv.privara.aca.commonui.widget.CustomCompatTextView nameView;
    private final tv.privara.aca.commonui.widget.CustomCompatTextView yearView;
    private final android.widget.LinearLayout container;
    // listeners
    private ViewModelClickListener clickHandler;

    /**
     * Bit 0x1 means the view model changed and 0x2 a full invalidation; -1 keeps everything dirty
     * until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PosterItemBinding(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PosterItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // One local field slot, used for the view model registration made in setViewModel.
        super(bindingComponent, root, 1);
        // Indices follow the layout order: 0 container, 1 card, 2 poster, 3 badge, 4 name, 5 year.
        container = (android.widget.LinearLayout)bindings[0];
        this.container.setTag(null);
        cardView = (androidx.cardview.widget.CardView)bindings[1];
        cardView.setTag(null);
        posterView = (tv.privara.aca.commonui.widget.VodPosterImageView)bindings[2];
        posterView.setTag(null);
        badgeView = (tv.privara.aca.commonui.widget.CustomCompatTextView)bindings[3];
        badgeView.setTag(null);
        nameView = (tv.privara.aca.commonui.widget.CustomCompatTextView)bindings[4];
        nameView.setTag(null);
        yearView = (tv.privara.aca.commonui.widget.CustomCompatTextView)bindings[5];
        yearView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        // No contained bindings, so only this binding's own flags count.
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean variableSet = true;
        // Only variable id 30 is accepted; other ids return false.
        if (30 == variableId)
        {
            setViewModel((VodShortItemViewModel)variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId)
        {
            case 0:
            return onChangeViewModel((VodShortItemViewModel)object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(VodShortItemViewModel ViewModel, int fieldId)
    {
        // Only field id 0 marks the view model dirty; other field changes on it are ignored.
        if (fieldId == 0)
        {
            synchronized(this)
            {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            // Taken and cleared under the lock so changes made during this pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        java.lang.String viewModelYear = null;
        boolean viewModelHasYear = false;
        // Read from the inherited model field, which setViewModel writes.
        VodShortItemViewModel viewModel = this.model;
        int viewModelHasYearViewVISIBLEViewINVISIBLE = 0;
        tv.privara.aca.api.model.VODShortItemModel viewModelModel = null;
        PosterItemBinding.ViewModelClickListener viewModelClickHandler = null;
        java.lang.String viewModelModelSrcImgFile = null;
        java.lang.String viewModelModelName = null;

        if ((dirtyFlags & 0x3L) != 0)
        {
            if (viewModel != null) {
                // read model
                viewModelModel = viewModel.getModel();
                    // read clickHandler
                if (clickHandler == null)
                {
                    clickHandler = new ViewModelClickListener();
                }
                // When the view model is null this block is skipped and viewModelClickHandler
                // stays null, so the card's click listener is cleared below.
                viewModelClickHandler = clickHandler.bindViewModel(viewModel);
            }


            // With no model, the image path, name and year stay null and hasYear stays false.
            if (viewModelModel != null) {
                // read model.srcImgFile
                viewModelModelSrcImgFile = viewModelModel.getSrcImgFile();
                // read model.year
                viewModelYear = viewModelModel.year;
                // read model.hasYear
                viewModelHasYear = viewModelModel.isHasYear();
                // read model.name
                viewModelModelName = viewModelModel.getName();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelHasYear) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read model.hasYear ? View.VISIBLE : View.INVISIBLE
                viewModelHasYearViewVISIBLEViewINVISIBLE = viewModelHasYear ? View.VISIBLE : View.INVISIBLE;
        } if ((dirtyFlags & 0x3L) != 0) {

            this.cardView.setOnClickListener(viewModelClickHandler);
            // Passes the image path, null when there is no model, to the app's ImageBindings
            // loader.
            tv.privara.aca.app.mobile.ImageBindings.loadVodPlaceholder(this.posterView, viewModelModelSrcImgFile);
            // Badge and year share one visibility: a model with hasYear false gives INVISIBLE,
            // hiding both while keeping their layout space, and true gives VISIBLE.
            this.badgeView.setVisibility(viewModelHasYearViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, viewModelModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearView, viewModelYear);
            this.yearView.setVisibility(viewModelHasYearViewVISIBLEViewINVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private VodShortItemViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            // The listener is attached to the card only when bindViewModel returned it, which
            // happens only for a non-null view model.
            this.viewModel.onClick(view);
        }
        /**
         * Stores the value and returns this listener only when it is non-null, so a null view
         * model leaves the card with no listener.
         */
        public ViewModelClickListener bindViewModel(VodShortItemViewModel value) {
            this.viewModel = value;
            return this.viewModel == null ? null : this;
        }
    }
    public void setViewModel(VodShortItemViewModel ViewModel) {
        // Moves the observer on slot 0 to the new view model so its changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.model = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers that variable 30 changed, then schedules executeBindings.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
