/*
 * Binds a PaymentFormPresenter to the balance top-up screen, keeping two input fields, a submit
 * button, a progress bar and four clickable cards in step with the presenter's observable state.
 * Setting the presenter, or a change in one of its observables, ORs a bit into mDirtyFlags and
 * schedules a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose inputs changed. Card clicks go through ClickHandler objects back into
 * onClick, which forwards to a presenter method, while the submit button uses one reusable
 * BalanceClickListener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFormPresenter;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;
import tv.privara.aca.commonui.widget.NumberInputEditText;
import tv.privara.aca.commonui.widget.NumberInputMaskedEditText;

public class BalanceBinding extends PaymentLayoutBinding implements ClickHandler.ClickCallback {
    // Views
    private final CustomCompatTextView titleText;

    private final CardView cardThird;

    private final LinearLayout container;

    private final AppCompatButton submitButton;

    private final CustomCompatTextView errorText;

    private final CardView cardFourth;

    private final CardView cardFirst;
    private final CardView cardSecond;

    // Click handlers
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener3;
    // Clicker
    private BalanceClickListener clickListener;
    // Text watcher currently attached to the input fields
    private PaymentFormPresenter attachedWatcher;

    // Inverse binding listeners
    private InverseBindingListener amountWatcher = new TextChangeListener(this);
    /**
     * Like amountWatcher, this is attached to its field's text watcher only on a full rebind (bit
     * 0x10), so it is installed once rather than on every presenter change.
     */
    private InverseBindingListener secondaryWatcher = new EditTextListener(this);

    /**
     * Pending-work bits: 0x1 keyboardVisible changed, 0x2 presenter replaced or wholly changed,
     * 0x4 loading or presenter field 53 changed, 0x8 presenter field 59 changed, 0x10 full rebind.
     * It starts as all ones, but the constructor's invalidateAll narrows it to 0x10 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id rather than by binding tag; the values are their slots in the
     * array mapBindings fills, which is why that array is sized 14 to reach slot 13.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_bar_layout, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
    }

    public BalanceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private BalanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the number of observable slots: 0 keyboardVisible, 1 the presenter, 2
        // loading, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
                , (NumberInputEditText) bindings[4]
                , (AppBarLayout) bindings[12]
                , (NumberInputMaskedEditText) bindings[5]
                , (NestedCoordinatorLayout) bindings[0]
                , (ProgressBar) bindings[7]
                , (CustomToolbar) bindings[13]
        );
        // Views initialization
        amountInput.setTag(null);
        titleText = (CustomCompatTextView) bindings[1];
        titleText.setTag(null);
        cardFirst = (CardView) bindings[10];
        cardFirst.setTag(null);
        cardSecond = (CardView) bindings[11];
        cardSecond.setTag(null);
        cardThird = (CardView) bindings[2];
        cardThird.setTag(null);
        container = (LinearLayout) bindings[3];
        container.setTag(null);
        submitButton = (AppCompatButton) bindings[6];
        submitButton.setTag(null);
        errorText = (CustomCompatTextView) bindings[8];
        errorText.setTag(null);
        cardFourth = (CardView) bindings[9];
        cardFourth.setTag(null);
        amountMaskedInput.setTag(null);
        scrollContainer.setTag(null);
        progressBar.setTag(null);
        setRootTag(root);
        // Callbacks (click handlers).
        clickListener4 = new ClickHandler(this, 4);
        clickListener2 = new ClickHandler(this, 2);
        clickListener1 = new ClickHandler(this, 1);
        clickListener3 = new ClickHandler(this, 3);
        // Invalidate all bindings
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because setters and observable callbacks write mDirtyFlags under the same
        // monitor, possibly from another thread.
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
            // Setting 0x10 alone forces a full pass, because every mask tested in executeBindings
            // (0x13, 0x12, 0x1e, 0x16, 0x10) includes that bit.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true marks the binding
        // dirty and schedules a rebind; false ignores the event.
        switch (localFieldId) {
            case 0:
                return onChangeVisibility((ObservableBoolean) observable, fieldId);
            case 1:
                return onChangeViewModel((PaymentFormPresenter) observable, fieldId);
            case 2:
                return onChangeLoading((ObservableBoolean) observable, fieldId);
        }
        return false;
    }

    // Listener
    public static class BalanceClickListener implements View.OnClickListener {
        private PaymentFormPresenter viewModel;

        public BalanceClickListener bind(PaymentFormPresenter viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null presenter, so the submit button's listener is cleared
            // instead of holding one whose onClick would dereference null.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.viewModel.onSubmitClick(v);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int keyboardVisibility = 0;
        boolean keyVisible = false;
        boolean loadingVisibility = false;
        BalanceClickListener listener = null;
        String empty = null;
        String number = null;
        boolean buttonEnabled = false;
        final PaymentFormPresenter viewModel;
        boolean fieldEnabled = false;
        boolean loading = false;
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        viewModel = mViewModel;
        // 0x1f covers all five input bits, and each nested block reacts to a subset. For example,
        // a loading change (0x4) skips the keyboard and text blocks but recomputes form validity
        // and the progress state.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Отслеживание видимости содержимого.
            if ((dirtyFlags & 0x13L) != 0) {
                // Re-registering slot 0 moves the observation to the current presenter's
                // keyboardVisible and away from any earlier one; with no presenter it is
                // unregistered and reads as false.
                final ObservableBoolean visibility = viewModel != null ? viewModel.keyboardVisible : null;
                updateRegistration(0, visibility);
                // последнее значение поля.
                keyVisible = visibility != null ? visibility.get() : false;
                if ((dirtyFlags & 0x13L) != 0) {
                    dirtyFlags |= keyVisible ? 0x100L : 0x80L;
                }
                keyboardVisibility = keyVisible ? View.VISIBLE : View.GONE;
            }
            // Тексты полей и обработчик нажатия кнопки.
            if ((dirtyFlags & 0x12L) != 0 && viewModel != null) {
                empty = viewModel.amount;
                number = viewModel.phone;
                // Если нет clickListener то создание нового.
                BalanceClickListener viewModelCListenerCProgramListener = clickListener;
                if (viewModelCListenerCProgramListener == null) {
                    viewModelCListenerCProgramListener = new BalanceClickListener();
                    clickListener = viewModelCListenerCProgramListener;
                }
                // The same listener instance is reused across presenters; bind only swaps its
                // target, and it returns null when there is no presenter.
                listener = viewModelCListenerCProgramListener.bind(viewModel);
            }
            // Доступность формы.
            if ((dirtyFlags & 0x1eL) != 0) {
                // isFormValid is re-evaluated after a presenter replacement, a field 53 or 59
                // change, a loading change or a full rebind; with no presenter the form counts as
                // invalid.
                fieldEnabled = viewModel != null ? viewModel.isFormValid() : false;
                if ((dirtyFlags & 0x1eL) != 0) {
                    // Bit 0x40 records a valid form, which makes the block below re-read loading
                    // before the button state is computed.
                    dirtyFlags |= fieldEnabled ? 0x40L : 0x20L;
                }
            }
            // Процесс отслеживания отображения ProgressBar
            if ((dirtyFlags & 0x16L) != 0) {
                final ObservableBoolean loadingField = viewModel != null ? viewModel.loading : null;
                updateRegistration(2, loadingField);
                // значение поля.
                loading = loadingField != null ? loadingField.get() : false;
                loadingVisibility = !loading;
            }
        }
        // Состояние загрузки для доступности кнопки.
        if ((dirtyFlags & 0x40L) != 0) {
            // This runs whenever the form is valid, even if the 0x16 block was skipped. For
            // example, a field 59 change alone (0x8) still gets the current loading value for
            // buttonEnabled.
            final ObservableBoolean loadingField = viewModel != null ? viewModel.loading : null;
            updateRegistration(2, loadingField);
            // значение поля.
            loading = loadingField != null ? loadingField.get() : false;
            loadingVisibility = !loading;
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // The button is enabled only for a valid form with nothing loading. valid with
            // loading=false gives true, valid with loading=true gives false, and an invalid form
            // gives false without consulting loading.
            buttonEnabled = fieldEnabled ? loadingVisibility : false;
        }
        // Установка значений переменных Visibility, IsEnable
        if ((dirtyFlags & 0x16L) != 0) {
            // Both inputs are disabled while loading, and the progress bar is shown only while
            // loading; all three come from the same loading read.
            this.amountInput.setEnabled(loadingVisibility); // Установка значения IsEnabled
            amountMaskedInput.setEnabled(loadingVisibility); // Установка значения IsEnabled
            progressBar.setVisibility(ImageBindings.toVisibilityFlag(loading)); // Установка значения отображения в зависимости от значения.
        }
        // Установка значения setText в при разных variable
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.amountInput, number); // Установка текста в поле ввода
            // The watcher attached in the previous pass is removed before the current presenter is
            // added, so a replaced presenter stops getting text events. attachedWatcher is updated
            // only after both fields are handled, so the same old watcher is removed from each.
            this.amountInput.removeTextChangedListener(attachedWatcher);
            if (viewModel != null) {
                this.amountInput.addTextChangedListener(viewModel); // Установка TextWatcher на поле ввода
            }
            // listener is null when there is no presenter, which removes any earlier click
            // listener from the button.
            submitButton.setOnClickListener(listener); // Установка OnClickListener на кнопку
            TextViewBindingAdapter.setText(amountMaskedInput, empty); // Установка текста в поле ввода
            amountMaskedInput.removeTextChangedListener(attachedWatcher);
            if (viewModel != null) {
                amountMaskedInput.addTextChangedListener(viewModel); // Установка TextWatcher на поле ввода
            }
            attachedWatcher = viewModel;
            amountMaskedInput.setOnEditorActionListener(viewModel); // Установка OnEditorActionListener
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The inverse listeners and card click handlers do not depend on the presenter, so
            // they are installed only on a full rebind.
            TextViewBindingAdapter.setTextWatcher(this.amountInput
                    , null
                    , null
                    , null
                    , amountWatcher
            );
            cardFirst.setOnClickListener(clickListener3);
            cardSecond.setOnClickListener(clickListener4);
            cardThird.setOnClickListener(clickListener1);
            cardFourth.setOnClickListener(clickListener2);
            TextViewBindingAdapter.setTextWatcher(amountMaskedInput
                    , null
                    , null
                    , null
                    , secondaryWatcher
            );
        }
        // Применение видимости содержимого к элементам.
        if ((dirtyFlags & 0x13L) != 0) {
            // keyVisible drives title and error visibility, the container's VISIBLE or GONE state,
            // and the same flag is passed to PaymentFragment.adjustIconOffset for the third card.
            ImageBindings.setVisibleOrGone(titleText, keyVisible);
            PaymentFragment.adjustIconOffset(cardThird,keyVisible);
            container.setVisibility(keyboardVisibility);
            ImageBindings.setVisibleOrGone(errorText, keyVisible);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            submitButton.setEnabled(buttonEnabled);
        }
    }

    @Override
    public final void onClick(int sourceId, View v) {
        // Each case reads mViewModel at click time, so a click after the presenter is replaced
        // reaches the new one, and a click with no presenter does nothing.
        final PaymentFormPresenter viewModel;
        switch (sourceId) {
            case 1: {
                viewModel = mViewModel;
                final boolean handleClickViewModel = (viewModel != null);
                if (handleClickViewModel) {
                    viewModel.onKeyboardToggle(v);
                }
                break;
            }
            case 2: {
                viewModel = mViewModel;
                final boolean handleClickViewModel = (viewModel != null);
                if (handleClickViewModel) {
                    viewModel.onPaymentMethodClick();
                }
                break;
            }
            case 3: {
                viewModel = mViewModel;
                final boolean handleClickViewModel = (viewModel != null);
                if (handleClickViewModel) {
                    viewModel.onAutoPaymentsClick();
                }
                break;
            }
            case 4: {
                viewModel = mViewModel;
                final boolean handleClickViewModel = (viewModel != null);
                if (handleClickViewModel) {
                    viewModel.onCardsClick();
                }
                break;
            }
        }
    }

    public void setViewModel(PaymentFormPresenter viewModel) {
        // Registers the presenter in slot 1 so its property changes reach onChangeViewModel. Bit
        // 0x2 then feeds every block except the full-rebind one.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 40 is accepted; any other id returns false to tell the caller this
        // binding does not declare it.
        if (40 == variableId) {
            setViewModel((PaymentFormPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onChangeVisibility(ObservableBoolean isKeyboardVisible, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole observable changed; any other id is ignored.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(PaymentFormPresenter viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Field 53 shares bit 0x4 with a loading change, so validity and the progress state
            // are recomputed. Field 59 (0x8) recomputes only validity and the submit button.
            case 53: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 59: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
}
