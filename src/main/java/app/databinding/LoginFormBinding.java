/*
 * Keeps a connect form's views in step with a ConnectViewModel: an address field, a discover
 * button, a done button, an input layout that can show an error, and a progress bar. setViewModel
 * and observable notifications OR bits into dirtyFlags under the object's lock. executeBindings
 * then takes and clears those bits in one step and re-applies only the view updates whose mask
 * overlaps them. On each pass it re-registers the model's loading and canConnect observables, so
 * their later changes come back through onFieldChange as new bits. Discover clicks go through a
 * reused FormClickListener, and done clicks go through a ClickHandler that calls back into
 * onClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.util.AddressValidator;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.followme.connect.ConnectViewModel;
import tv.privara.aca.commonui.widget.CenteredTextInputLayout;
import tv.privara.aca.commonui.widget.CustomTextInputEditText;

public class LoginFormBinding extends FollowmeDiscoveryBinding implements ClickHandler.ClickCallback
{
    private static final IncludedLayouts includes;
    private static final SparseIntArray sparseIntArray;
    /**
     * Created lazily on the first pass that has a model, then reused, so a model swap only
     * retargets it instead of allocating a new listener.
     */
    private FormClickListener listener;
    /**
     * Handed to the address field as the text-attribute-changed listener, and only in the
     * full-rebind block; it is created in the constructor before the first rebind can run.
     */
    private InverseBindingListener passwordWatcher;
    /**
     * The last model added to the address field as a TextWatcher; it is kept so it can be removed
     * before a new model is added, otherwise every swap would stack one more watcher.
     */
    private ConnectViewModel attachedModel;
    /**
     * Bits: 0x1 loading observable changed, 0x2 canConnect observable changed, 0x4 model replaced
     * or all its properties notified, 0x8 model property 58 changed, 0x10 full rebind; 0x20 to
     * 0x400 are set only on the local copy inside executeBindings.
     */
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final ProgressBar progressBar;
    /**
     * A ClickHandler with source id 1 that forwards to onClick below; it is attached to the done
     * button in the full-rebind block.
     */
    private final View.OnClickListener submitClickListener;
    
    static {
        includes = null;
        sparseIntArray = null;
    }
    
    public LoginFormBinding(final DataBindingComponent bindingComponent, final View view) {
        // mapBindings collects 6 views into an array by binding index; with includes and
        // sparseIntArray null, no included layouts or id-only views are mapped.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, LoginFormBinding.includes, LoginFormBinding.sparseIntArray));
    }
    
    private LoginFormBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Field count 3 matches the three local registration ids 0 to 2 used below; slots 1, 2, 4
        // and 5 become superclass view fields, slot 0 is the root and slot 3 the progress bar.
        super(bindingComponent, view, 3, (Button)array[5], (Button)array[4], (CustomTextInputEditText)array[2], (CenteredTextInputLayout)array[1]);
        this.passwordWatcher = new InputTextListener(this);
        // The -1 is overwritten by invalidateAll at the end of the constructor with 0x10, which
        // every mask tested in executeBindings contains, so the first pass applies every view
        // update.
        this.dirtyFlags = -1L;
        // Clearing the tag drops the marker mapBindings used to locate the view.
        this.buttonDiscover.setTag((Object)null);
        this.buttonDone.setTag((Object)null);
        this.editTextIpAddress.setTag((Object)null);
        this.layoutIpAddress.setTag((Object)null);
        this.rootLayout = (LinearLayout)array[0];
        this.rootLayout.setTag((Object)null);
        this.progressBar = (ProgressBar)array[3];
        this.progressBar.setTag((Object)null);
        setRootTag(view);
        this.submitClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
    
    /**
     * Reached for local id 1, the canConnect observable registered in executeBindings; fieldId 0
     * sets 0x2, and any other id returns false so no rebind is requested.
     */
    private boolean onChangeLoadingFlag(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Local id 2 is the model itself: fieldId 0 sets 0x4, which reruns every model-driven block,
     * while property 58 sets only 0x8, which only the masks 0x1C and 0x1D contain (error text and
     * error flag).
     */
    private boolean onChangeFormState(final ConnectViewModel connectViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 58) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reached for local id 0, the loading observable; bit 0x1 is in masks 0x1F, 0x1D, 0x17 and
     * 0x15, so it reruns the idle computation and everything that depends on it.
     */
    private boolean onChangeEnabledFlag(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock gives this pass an exact snapshot; a change arriving
        // meanwhile sets fresh bits and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ConnectViewModel mViewModel = this.viewModel;
        boolean errorEnabled = true;
        boolean idle;
        FormClickListener setForm;
        String ipAddress;
        String errorMessage;
        // 0x1F covers all five input bits, so any change recomputes idle; re-registering at id 0
        // on each pass moves observation to the current model's loading flag.
        if ((0x1FL & dirtyFlags) != 0x0L) {
            ObservableBoolean loading;
            if (mViewModel != null) {
                loading = mViewModel.loading;
            }
            else {
                loading = null;
            }
            updateRegistration(0, loading);
            // A null observable, as with no model, counts as idle, so the form stays editable
            // without a model.
            if (loading != null ? !loading.get() : true) {
                idle = true;
            }
            else {
                idle = false;
            }
            // 0x80/0x100 and 0x200/0x400 record which branch depends on the idle state
            if ((dirtyFlags & 0x1DL) != 0x0L) {
                if (idle) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Example: loading false with 0x1 dirty gives idle true, so 0x100 and 0x400 are set
            // and the error message and canConnect are read below; loading true sets 0x80 and
            // 0x200 instead, both reads are skipped, and errorEnabled and canConnect end false.
            if ((dirtyFlags & 0x17L) != 0x0L) {
                if (idle) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            // The discover listener and address text change only on a model swap or full rebind;
            // with a null model both are null, which clears the listener and the text.
            if ((dirtyFlags & 0x14L) != 0x0L && mViewModel != null) {
                FormClickListener formClickListener = this.listener;
                if (formClickListener == null) {
                    formClickListener = new FormClickListener();
                    this.listener = formClickListener;
                }
                setForm = formClickListener.setForm(mViewModel);
                ipAddress = mViewModel.ipAddress;
            }
            else {
                ipAddress = null;
                setForm = null;
            }
            // This read feeds setError; the error-enabled decision below reads the message again,
            // and only when idle.
            if ((dirtyFlags & 0x1CL) != 0x0L && mViewModel != null) {
                errorMessage = mViewModel.errorMessage;
            }
            else {
                errorMessage = null;
            }
        }
        else {
            idle = false;
            ipAddress = null;
            setForm = null;
            errorMessage = null;
        }
        boolean canConnect;
        // 0x400 is set only when idle and a bit in 0x17 changed; the observable is registered at
        // id 1, so its changes map to bit 0x2.
        if ((0x400L & dirtyFlags) != 0x0L) {
            ObservableBoolean canConnectFlag;
            if (mViewModel != null) {
                canConnectFlag = mViewModel.canConnect;
            }
            else {
                canConnectFlag = null;
            }
            updateRegistration(1, canConnectFlag);
            if (canConnectFlag != null) {
                canConnect = canConnectFlag.get();
            }
            else {
                canConnect = false;
            }
        }
        else {
            canConnect = false;
        }
        // errorEnabled started true and survives only if the form is idle and the model's
        // errorMessage is non-null.
        if ((0x100L & dirtyFlags) != 0x0L) {
            if (mViewModel != null) {
                errorMessage = mViewModel.errorMessage;
            }
            if (errorMessage == null) {
                errorEnabled = false;
            }
        }
        else {
            errorEnabled = false;
        }
        // A loading form never shows the error state, even when a message is set.
        if ((dirtyFlags & 0x1DL) == 0x0L || !idle) {
            errorEnabled = false;
        }
        final long connectFlags = dirtyFlags & 0x17L;
        int connectColor;
        if (connectFlags != 0x0L) {
            // The done button ends enabled only when idle and canConnect are both true; its text
            // color follows the same value, active_color or dim_text_color, resolved through the
            // button.
            if (!idle) {
                canConnect = false;
            }
            if (connectFlags != 0x0L) {
                dirtyFlags |= canConnect ? 64L : 32L;
            }
            Button button;
            int colorRes;
            if (canConnect) {
                button = this.buttonDone;
                colorRes = R.color.active_color;
            }
            else {
                button = this.buttonDone;
                colorRes = R.color.dim_text_color;
            }
            connectColor = ViewDataBinding.getColorFromResource(button, colorRes);
        }
        else {
            canConnect = false;
            connectColor = 0;
        }
        // The previous model's text watcher is removed before the new one is added, and the model
        // also becomes the editor-action listener; a null model clears that listener.
        if ((dirtyFlags & 0x14L) != 0x0L) {
            this.buttonDiscover.setOnClickListener(setForm);
            TextViewBindingAdapter.setText(this.editTextIpAddress, ipAddress);
            if (this.attachedModel != null) {
                this.editTextIpAddress.removeTextChangedListener(this.attachedModel);
            }
            if (mViewModel != null) {
                this.editTextIpAddress.addTextChangedListener(mViewModel);
            }
            this.attachedModel = mViewModel;
            this.editTextIpAddress.setOnEditorActionListener(mViewModel);
        }
        if ((dirtyFlags & 0x17L) != 0x0L) {
            this.buttonDone.setEnabled(canConnect);
            this.buttonDone.setTextColor(connectColor);
        }
        // Model-independent setup runs only on a full rebind: submit listener, hint, a
        // 15-character limit, the address input filters and the inverse text watcher.
        if ((dirtyFlags & 0x10L) != 0x0L) {
            this.buttonDone.setOnClickListener(this.submitClickListener);
            this.editTextIpAddress.setHint("192.168.");
            TextViewBindingAdapter.setMaxLength(this.editTextIpAddress, 15);
            this.editTextIpAddress.setFilters(AddressValidator.IP_ADDRESS_FILTERS);
            TextViewBindingAdapter.setTextWatcher(this.editTextIpAddress, null, null, null, this.passwordWatcher);
        }
        // The field's enabled state and the progress bar's visibility both take idle, so loading
        // disables input.
        if ((dirtyFlags & 0x15L) != 0x0L) {
            this.editTextIpAddress.setEnabled(idle);
            ImageBindings.setVisibleOrInvisible(this.progressBar, idle);
        }
        if ((dirtyFlags & 0x1CL) != 0x0L) {
            this.layoutIpAddress.setError(errorMessage);
        }
        if ((dirtyFlags & 0x1DL) != 0x0L) {
            this.layoutIpAddress.setErrorEnabled(errorEnabled);
        }
    }
    
    /**
     * True while any bit is unconsumed, including bits set after the last executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, since 0x10 alone already selects every block.
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }
    
    @Override
    public final void onClick(final int sourceId, final View view) {
        // The source id is ignored, because this callback is fed only by submitClickListener; with
        // no model the click does nothing.
        final ConnectViewModel mViewModel = this.viewModel;
        if (mViewModel != null) {
            mViewModel.connectIfValid();
        }
    }
    
    @Override
    public void setViewModel(final ConnectViewModel mViewModel) {
        // Registering at id 2 routes this model's notifications to onChangeFormState and drops the
        // previous model's; bit 0x4 then reruns every model-driven block, and variable id 40 is
        // announced to this binding's observers.
        this.updateRegistration(2, mViewModel);
        this.viewModel = mViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only id 40 is accepted, and the cast throws ClassCastException for a wrong type; other
        // ids return false to tell the caller the variable is not in this layout.
        boolean b;
        if (40 == variableId) {
            this.setViewModel((ConnectViewModel)variable);
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local ids: 0 loading, 1 canConnect, 2 model; the result tells the framework whether to
        // schedule a rebind.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 2: {
                return this.onChangeFormState((ConnectViewModel)object, fieldId);
            }
            case 1: {
                return this.onChangeLoadingFlag((ObservableBoolean)object, fieldId);
            }
            case 0: {
                return this.onChangeEnabledFlag((ObservableBoolean)object, fieldId);
            }
        }
    }
    
    public static class FormClickListener implements View.OnClickListener
    {
        private ConnectViewModel form;
        
        /**
         * Returns null for a null model, so setOnClickListener clears the listener instead of
         * attaching one that would dereference null in onClick.
         */
        public FormClickListener setForm(final ConnectViewModel form) {
            this.form = form;
            FormClickListener formClickListener;
            if (form == null) {
                formClickListener = null;
            }
            else {
                formClickListener = this;
            }
            return formClickListener;
        }
        
        @Override
        public void onClick(final View view) {
            this.form.onCloseClick(view);
        }
    }
}
