/*
 * Binds a balance view model to a second footer layout. The local title text shows balanceText,
 * the progress bar's visibility follows the loading flag, and the parent's actionButton calls
 * openPayment when clicked. Changes to the loading flag, the model or the text each set one bit in
 * mDirtyFlags through onFieldChange. executeBindings takes and clears those bits and refreshes
 * only the views whose mask matches. Replacing the model through setViewModel re-registers it and
 * forces both observables to be read again from the new model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class BalanceLayoutBinding2 extends BalanceFooterBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three views that carry no binding tag are found by resource id into slots 4, 5 and 6.
        // That is why mapBindings allocates seven slots, with 0–3 used by the tagged frame, title,
        // progress bar and button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customCompatTextView, 4);
        sViewsWithIds.put(R.id.frameLayout, 5);
        sViewsWithIds.put(R.id.guideline, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mFrame;
    @NonNull
    private final tv.privara.aca.commonui.widget.CustomCompatTextView mTitle;
    @NonNull
    private final android.widget.ProgressBar mProgress;
    @Nullable
    private final android.view.View.OnClickListener mClickCallback;

    // Bit set of pending changes, one bit per observed value.
    private long mDirtyFlags = -1L;

    public BalanceLayoutBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BalanceLayoutBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 loading flag, 1 view model, 2 balance text. The parent gets the
        // id-mapped text, frame and guideline plus the button from slot 3; its first view argument
        // is null because the title here is kept locally.
        super(bindingComponent, root, 3
                , null
                , (CustomCompatTextView) bindings[4]
                , (android.widget.FrameLayout) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
                , (android.widget.Button) bindings[3]
        );
        this.mFrame = (android.widget.FrameLayout) bindings[0];
        this.mFrame.setTag(null);
        this.mTitle = (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[1];
        this.mTitle.setTag(null);
        this.mProgress = (android.widget.ProgressBar) bindings[2];
        this.mProgress.setTag(null);
        // The button field belongs to the parent, so its tag is cleared here, after the super call
        // has assigned it.
        this.actionButton.setTag(null);
        setRootTag(root);
        this.mClickCallback = new ClickHandler(this, 1);
        // Bit 0x8 alone is enough for the first pass, because every mask below includes it.
        invalidateAll();
    }


    /**
     * Bits: 0x1 loading flag, 0x2 view model, 0x4 balance text, 0x8 full rebind. Only fieldId 0
     * marks a change; any other field id returns false.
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
        // Reading and zeroing under one lock keeps a change that arrives during the pass from
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelText = null;
        ObservableBoolean viewModelEnabled = null;
        tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel viewModel = mViewModel;
        boolean viewModelEnabledGet = false;
        String viewModelTextGet = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xb is full rebind, model or loading. Example: a loading toggle sets 0x1, so
            // this block runs, but 0x1 & 0xe is 0 and the text is left alone.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelEnabled = viewModel.loading;
                }
                // Registering whatever was read, null included, moves slot 0's listener to the
                // current loading flag or drops it.
                updateRegistration(0, viewModelEnabled);


                if (viewModelEnabled != null) {
                    // read viewModel.loading.get()
                    viewModelEnabledGet = viewModelEnabled.get();
                }
            }
            // Mask 0xe is full rebind, model or text; a model with no balanceText leaves the title
            // set to null.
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

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitle, viewModelTextGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.mProgress.setVisibility(ImageBindings.toVisibilityFlag(viewModelEnabledGet));
        }
        // The click listener is the same object for the binding's life, so it is installed only on
        // a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.actionButton.setOnClickListener(mClickCallback);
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
        tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;


        // The model is read once into a local; if it is null, a click has no effect.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.openPayment();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 40 is handled; others return false.
        if (40 == variableId) {
            setViewModel((tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel ViewModel) {
        // The new model is registered in slot 1 before it is stored, and bit 0x2 then makes
        // executeBindings refetch both of its observables.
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
        // Each case matches the slot number used in updateRegistration; unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel) object, fieldId);
            case 2 :
                return onChangeText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

}
