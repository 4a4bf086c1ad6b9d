/*
 * Binds a balance view model to a footer layout. A text view shows the model's balanceText, the
 * progress bar's visibility follows its loading flag, and a button click calls openPayment.
 * Observable changes reach onFieldChange, which sets a bit in mDirtyFlags. executeBindings later
 * takes and clears those bits and updates only the views they affect. setViewModel registers the
 * model itself and marks it dirty, so the next pass re-reads both observables from the new model
 * and moves listener registration onto them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class BalanceActionBinding extends BalanceFooterBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mFrame;
    @NonNull
    private final android.widget.ProgressBar mProgress;
    @NonNull
    private final android.widget.Button mButton;
    /**
     * Built once in the constructor with source id 1 and forwarded to onClick; it is attached to
     * the button only during a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickCallback;

    // Bit set of pending changes, one bit per observed value.
    private long mDirtyFlags = -1L;

    public BalanceActionBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four view slots are filled, with no id table: 0 is the frame, 1 the progress bar, 2 the
        // title text and 3 the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BalanceActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots are reserved: 0 for the loading flag, 1 for the view model and 2
        // for the balance text. Only the title text is handed to the parent; its other four view
        // arguments are null here.
        super(bindingComponent, root, 3
                , (CustomCompatTextView) bindings[2]
                , null
                , null
                , null
                , null
        );
        this.titleText.setTag(null);
        this.mFrame = (android.widget.FrameLayout) bindings[0];
        this.mFrame.setTag(null);
        this.mProgress = (android.widget.ProgressBar) bindings[1];
        this.mProgress.setTag(null);
        this.mButton = (android.widget.Button) bindings[3];
        this.mButton.setTag(null);
        setRootTag(root);
        this.mClickCallback = new ClickHandler(this, 1);
        // Sets only bit 0x8, which every mask in executeBindings includes, so the first pass reads
        // both observables and attaches the click listener.
        invalidateAll();
    }


    /**
     * Bit map: 0x1 loading flag, 0x2 view model, 0x4 balance text, 0x8 full rebind. Only fieldId 0
     * sets a bit; any other id returns false and causes no rebind.
     */
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(ObservableField<String> Text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(BalanceViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are read and cleared under the lock, so a change that lands mid-pass sets a
        // fresh bit instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelText = null;
        ObservableBoolean viewModelEnabled = null;
        BalanceViewModel viewModel = mViewModel;
        boolean viewModelEnabledGet = false;
        String viewModelTextGet = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb covers the full-rebind, view-model and loading bits. Example: if only the text
            // changed, dirty is 0x4, and 0x4 & 0xb is 0, so the loading flag is neither read nor
            // re-registered.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelEnabled = viewModel.loading;
                }
                // With no model this registers null, which drops slot 0's old listener, and the
                // progress bar gets the visibility for false.
                updateRegistration(0, viewModelEnabled);


                if (viewModelEnabled != null) {
                    // read viewModel.loading.get()
                    viewModelEnabledGet = viewModelEnabled.get();
                }
            }
            // 0xe covers the full-rebind, text and view-model bits, so a loading-only change (0x1)
            // skips this block.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.balanceText
                    viewModelText = viewModel.balanceText;
                }
                updateRegistration(2, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.balanceText.get()
                    viewModelTextGet = viewModelText.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTextGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.mProgress.setVisibility(ImageBindings.toVisibilityFlag(viewModelEnabledGet));
        }
        // The listener object never changes, so it is set only on a full rebind and not on every
        // model change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mButton.setOnClickListener(mClickCallback);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }


    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        BalanceViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;


        // sourceId is not checked; with no model set, the click does nothing.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.openPayment();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 40 is the only variable accepted; any other id returns false and changes nothing.
        if (40 == variableId) {
            setViewModel((BalanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BalanceViewModel ViewModel) {
        // Slot 1 is registered before the field is replaced, so property changes on the new model
        // reach onChangeViewModel. Bit 0x2 then makes the next pass re-read both observables.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((BalanceViewModel) object, fieldId);
            case 2 :
                return onChangeText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

}
