/*
 * Binds one auto-payment item to a card row. Text views show the item's amount, interval and
 * card-number strings, an arrow icon follows its selected flag, and a tap on the card runs the
 * item's selector. A long of dirty bits records what changed: setViewModel and observable
 * callbacks set bits and request a rebind, and executeBindings later reads and clears them to
 * refresh only the affected views. Each observable read during binding is registered under a fixed
 * local field id, so its later changes come back through onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import kotlin.jvm.functions.Function1;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class AutomaticPaymentsItemBinding extends AutomaticPaymentsBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids that have no binding expressions to their slots in the bindings array, so
     * mapBindings also finds the views at indexes 5 and 6.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.card_type, 5);
        viewsWithIds.put(R.id.next_payment_date_text, 6);
    }
    // views
    private final CardView cardView;
    // listeners
    private final View.OnClickListener clickListener;

    /**
     * Bit set of pending updates, guarded by synchronized(this), where 0x20 means everything; the
     * constructor's invalidateAll replaces the -1 start value.
     */
    private long dirtyFlags = -1;
    public AutomaticPaymentsItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout and fills a 7-slot array, with slot 0 holding the card
        // view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private AutomaticPaymentsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable local fields that onFieldChange handles, ids 0 through 4.
        super(bindingComponent, root,
            5
            , (CustomCompatTextView) bindings[3]
            , (CustomCompatTextView) bindings[4]
            , (CustomCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (CustomCompatTextView) bindings[6]
            , (AppCompatImageView) bindings[1]
            );
        // Tags set in the layout to locate these views are cleared once the views are found,
        // leaving setTag free for other code.
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.arrowIcon.setTag(null);
        setRootTag(root);
        // A single click handler with source id 1 forwards card taps to onClick on this binding.
        this.clickListener = new ClickHandler(this, 1);
        // Marks everything dirty so the first executeBindings sets every view and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial invalidate bit, means executeBindings still has
            // work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x20 alone covers every view because each update mask in
            // executeBindings includes it.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration: 0 interval text, 1 the item, 2
        // amount text, 3 selected, 4 card-number text. Returning true makes the base class request
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((AutoPaymentViewModel.AutoPaymentItem) object, fieldId);
            case 2 :
                return onChangeValue((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDescription((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<java.lang.String> Title, int fieldId) {
        // fieldId 0 is the whole-object change an ObservableField raises on set, so any new value
        // marks bit 0x1 dirty.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AutoPaymentViewModel.AutoPaymentItem ViewModel, int fieldId) {
        // The item itself is registered under id 1; a whole-object change on it marks 0x2, which
        // is in every update mask, so all derived values are reread.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValue(ObservableField<java.lang.String> Value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescription(ObservableField<java.lang.String> Description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 30 belongs to this layout; any other id returns false so the caller
        // sees it was not applied.
        if (30 == variableId) {
            setViewModel((AutoPaymentViewModel.AutoPaymentItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(AutoPaymentViewModel.AutoPaymentItem ViewModel) {
        // Moves the observer from the previous item to the new one before storing it, so changes
        // on a replaced item no longer dirty this row.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        // Requests a rebind, which runs executeBindings later instead of within this call.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes arriving while views are being
        // updated set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelSelectedValue = false;
        java.lang.String viewModelIntervalTextValue = null;
        java.lang.String viewModelAmountTextValue = null;
        ObservableField<java.lang.String> viewModelAmountText = null;
        ObservableBoolean viewModelSelected = null;
        ObservableField<java.lang.String> viewModelIntervalText = null;
        AutoPaymentViewModel.AutoPaymentItem viewModel = mViewModel;
        java.lang.String viewModelCardNumberTextValue = null;
        ObservableField<java.lang.String> viewModelCardNumberText = null;

        // 0x3f is all six bits; when none is set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {

                // 0x23 is interval text (0x1), item (0x2) and invalidate (0x20). For example, a
                // new interval string sets 0x1, and 0x1 & 0x23 is non-zero, so only the interval
                // is reread while the amount (0x26) and card-number (0x32) blocks are skipped.
                if ((dirtyFlags & 0x23L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.intervalText
                            viewModelIntervalText = viewModel.getIntervalText();
                        }
                        // Re-registering on every pass keeps id 0 on the current item's
                        // observable; with a null item the registration is dropped and the value
                        // stays null.
                        updateRegistration(0, viewModelIntervalText);

                        if (viewModelIntervalText != null) {
                            // read viewModel.intervalText.get()
                            viewModelIntervalTextValue = viewModelIntervalText.get();
                        }
                }

                if ((dirtyFlags & 0x26L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.amountText
                            viewModelAmountText = viewModel.getAmountText();
                        }
                        updateRegistration(2, viewModelAmountText);

                        if (viewModelAmountText != null) {
                            // read viewModel.amountText.get()
                            viewModelAmountTextValue = viewModelAmountText.get();
                        }
                }

                if ((dirtyFlags & 0x2aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selected
                            viewModelSelected = viewModel.getSelected();
                        }
                        // Registered under id 3; if the item or its observable is null, the flag
                        // stays false.
                        updateRegistration(3, viewModelSelected);

                        if (viewModelSelected != null) {
                            // read viewModel.selected.get()
                            viewModelSelectedValue = viewModelSelected.get();
                        }
                }

                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getCardNumberText()
                            viewModelCardNumberText = viewModel.getCardNumberText();
                        }
                        updateRegistration(4, viewModelCardNumberText);

                        if (viewModelCardNumberText != null) {
                            // read viewModel.getCardNumberText().get()
                            viewModelCardNumberTextValue = viewModelCardNumberText.get();
                        }
                }
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // titleText receives the amount string and valueText the interval string; a null item
            // or field passes null to the adapter.
            TextViewBindingAdapter.setText(this.titleText, viewModelAmountTextValue);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelIntervalTextValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, viewModelCardNumberTextValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only the invalidate bit attaches the listener, since the same listener object is
            // kept for the life of the binding.
            this.cardView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // The arrow's visibility comes from ImageBindings.toVisibilityFlag applied to the
            // selected flag, which is false when the item is absent.
            this.arrowIcon.setVisibility(ImageBindings.toVisibilityFlag(viewModelSelectedValue));
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int mSourceId, View callbackArg_0) {
        // viewModel
        AutoPaymentViewModel.AutoPaymentItem viewModel = mViewModel;
        // viewModel.selector != null
        boolean viewModelSelectorJavaLangObjectNull = false;
        // viewModel.selector
        Function1<AutoPaymentViewModel, kotlin.Unit> viewModelSelector = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mSourceId is not checked because only the card listener, id 1, routes here. Nothing runs
        // when the item or its selector is null; otherwise the selector receives the item.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModelSelector = viewModel.getSelector();

            viewModelSelectorJavaLangObjectNull = (viewModelSelector) != (null);
            if (viewModelSelectorJavaLangObjectNull) {

                kotlin.Unit result = viewModelSelector.invoke(viewModel);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.intervalText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.amountText
        flag 3 (0x8L): viewModel.selected
        flag 4 (0x10L): viewModel.getCardNumberText()
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
