/*
 * Binds one credit-card list row to a CreditCardItem. Its number observable fills the card number
 * text and its title fills the expiry text. Its type string picks the card icon through
 * setStubImage, and its selected flag drives the delete icon's visibility. Tapping the card calls
 * select on the item. Each of the four observables and the item itself has its own slot and dirty
 * bit; executeBindings re-reads and re-registers only the observables whose bits are set and
 * updates only their views. Local variable and handler names do not match the getters they read,
 * so follow the getter calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CardListItem.CreditCardItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class CreditCardItemBinding2 extends CreditCardItemBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mCard;
    /**
     * Created once with source id 1; it routes card clicks to onClick and is attached only on a
     * full rebind.
     */
    @NonNull
    private final android.view.View.OnClickListener mClickCallback;

    // Bit set of pending changes, one bit per observed value.
    private long mDirtyFlags = -1L;

    public CreditCardItemBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five view slots: 0 the card, 1 the card icon, 2 the expiry text, 3 the number text and 4
        // the delete icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CreditCardItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed slots: 0 the item, 1 the type, 2 the selected flag, 3 the title and 4 the
        // number.
        super(bindingComponent, root, 5
                , (CustomCompatTextView) bindings[3]
                , (CustomCompatTextView) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[4]
        );
        this.cardNumberText.setTag(null);
        this.expiryText.setTag(null);
        this.cardIcon.setTag(null);
        this.mCard = (androidx.cardview.widget.CardView) bindings[0];
        this.mCard.setTag(null);
        this.deleteIcon.setTag(null);
        setRootTag(root);
        this.mClickCallback = new ClickHandler(this, 1);
        // Sets only 0x20, which every mask in executeBindings includes, so the first pass reads
        // all four observables and attaches the listener.
        invalidateAll();
    }


    /**
     * Bit map: 0x1 item, 0x2 type, 0x4 selected, 0x8 title, 0x10 number, 0x20 full rebind. Each
     * handler reacts only to fieldId 0; other ids return false with no rebind.
     */
    private boolean onChangeVisible(ObservableBoolean Visible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(CreditCardItem ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAmount(ObservableField<String> Amount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits in one locked step means a change made during the pass sets
        // a new bit for the next one.
        synchronized (this) {
            dirtyFlags =mDirtyFlags;
            mDirtyFlags =0;
        }
        ObservableField<String> viewModelSubtitle = null;
        ObservableBoolean viewModelVisible = null;
        ObservableField<String> viewModelTitle = null;
        ObservableField<String> viewModelAmount = null;
        CreditCardItem viewModel = mViewModel;
        boolean viewModelVisibleGet = false;
        String viewModelSubtitleGet = null;
        String viewModelTitleGet = null;
        String viewModelAmountGet = null;




        // 0x3f is the union of all six bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x23 is full rebind, type or item. Example: toggling selected sets 0x4; 0x4 & 0x23
            // is 0, so the icon is not reloaded.
            if ((dirtyFlags & 0x23L) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getType();
                }
                // Registering null when there is no item drops slot 1's old listener, and the icon
                // is then given a null string.
                updateRegistration(1, viewModelSubtitle);


                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            // 0x25 is full rebind, selected or item. The 0x4 example above lands here, so only the
            // delete icon's visibility is refreshed.
            if ((dirtyFlags & 0x25L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.getSelected();
                }
                updateRegistration(2, viewModelVisible);


                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = viewModelVisible.get();
                }
            }
            // 0x29 is full rebind, title or item; the result goes to the expiry text.
            if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                updateRegistration(3, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // 0x31 is full rebind, number or item; the result goes to the card number text.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amount
                    viewModelAmount = viewModel.getNumber();
                }
                updateRegistration(4, viewModelAmount);


                if (viewModelAmount != null) {
                    // read viewModel.amount.get()
                    viewModelAmountGet = viewModelAmount.get();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardNumberText, viewModelAmountGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expiryText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            ImageBindings.setStubImage(this.cardIcon, viewModelSubtitleGet);
        }
        // The click listener is only attached on a full rebind because it does not depend on the
        // item.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mCard.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.deleteIcon.setVisibility(ImageBindings.toVisibilityFlag(viewModelVisibleGet));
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
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }


    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        CreditCardItem viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;


        // Without an item, a tap does nothing.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.select();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 30 is the item; any other id is refused with false.
        if (30 == variableId) {
            setViewModel((CreditCardItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CreditCardItem ViewModel) {
        // The new item is registered in slot 0 first, and bit 0x1 then matches every observable's
        // mask, so all four are re-read from it.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot order matches the updateRegistration calls: 0 item, 1 type, 2 selected, 3 title, 4
        // number.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CreditCardItem) object, fieldId);
            case 1 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeAmount((ObservableField<String>) object, fieldId);
        }
        return false;
    }

}
