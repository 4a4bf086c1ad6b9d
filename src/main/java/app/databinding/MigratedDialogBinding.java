/*
 * Fills in and wires the migrated-user dialog from a MigratedUserDialog. executeBindings sets the
 * message from the user name and picks the negative button's label from the relogin flag; on a
 * full invalidation it also attaches the click handlers and the upper-cased toolbar title. Both
 * buttons use ClickHandler objects that call back into onClick with a source id, and onClick
 * forwards to the current dialog object. No field is observed, so the views change only when
 * setViewModel or invalidateAll schedules a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ui.auth.MigratedUserDialog;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public class MigratedDialogBinding extends UserMigratedDialogBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are reached only by id; all five slots are filled from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Built with source id 1, which onClick maps to openMigrationUrl; mCallback3 carries id 2,
     * which is mapped to onContinue.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public MigratedDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MigratedDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: changes inside the dialog object are not tracked, and
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (Button) bindings[4]
            , (CustomCompatTextView) bindings[2]
            , (CustomToolbar) bindings[1]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.negativeButton.setTag(null);
        this.messageText.setTag(null);
        this.positiveButton.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback2 = new ClickHandler(this, 1);
        this.mCallback3 = new ClickHandler(this, 2);
        invalidateAll();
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
            // Flag 1 alone triggers both the 0x2 block (listeners and title) and the 0x3 block
            // (texts). setViewModel sets only flag 0, so the listeners and title are written once
            // per full invalidation, not once per dialog object.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((MigratedUserDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MigratedUserDialog ViewModel) {
        // There is no updateRegistration here: the dialog object is only read when a bind runs.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        MigratedUserDialog viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId picks the button: 1 for the positive button and 2 for the negative one. When no
        // dialog object is bound, the click does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.openMigrationUrl();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.onContinue();
                }
                break;
            }
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModelRelogin ? @string/user_migrated_redirect_no : @string/user_migrated_close
        java.lang.String viewModelReloginViewModelReloginStringUserMigratedRedirectNoStringUserMigratedClose = null;
        // viewModel
        MigratedUserDialog viewModel = mViewModel;
        // viewModel.userName
        java.lang.String viewModelUserName = null;
        // viewModel.relogin
        boolean viewModelRelogin = false;
        // java.lang.String.format(android.view.View.getResources().getString(R.string.user_migrated_message), viewModel.userName)
        java.lang.String javaLangStringFormatAndroidViewViewGetResourcesGetStringRStringUserMigratedMessageViewModelUserName = null;

        // Mask 0x3 runs on a new dialog object or on a full invalidation; with no dialog object,
        // relogin stays false and the user name stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.relogin
                    viewModelRelogin = viewModel.isRelogin();
                    // read viewModel.userName
                    viewModelUserName = viewModel.getUserName();
                }
            // Flags 2 and 3 record which label branch was taken.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelRelogin) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }



                // Example: relogin true gives the user_migrated_redirect_no label, and false gives
                // user_migrated_close.
                if (viewModelRelogin) {

                    // read android.view.View.getResources().getString(R.string.user_migrated_redirect_no)
                    viewModelReloginViewModelReloginStringUserMigratedRedirectNoStringUserMigratedClose = negativeButton.getResources().getString(R.string.user_migrated_redirect_no);
                }
                else {

                    // read android.view.View.getResources().getString(R.string.user_migrated_close)
                    viewModelReloginViewModelReloginStringUserMigratedRedirectNoStringUserMigratedClose = negativeButton.getResources().getString(R.string.user_migrated_close);
                }

                // read java.lang.String.format(android.view.View.getResources().getString(R.string.user_migrated_message), viewModel.userName)
                javaLangStringFormatAndroidViewViewGetResourcesGetStringRStringUserMigratedMessageViewModelUserName = String.format(messageText.getResources().getString(R.string.user_migrated_message), viewModelUserName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.positiveButton.setOnClickListener(mCallback2);
            this.negativeButton.setOnClickListener(mCallback3);
            // toUpperCase() without a Locale uses the device's default locale for the title.
            toolbar.setCustomTitle(toolbar.getResources().getString(R.string.attention).toUpperCase());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.negativeButton, viewModelReloginViewModelReloginStringUserMigratedRedirectNoStringUserMigratedClose);
            // The message is built with String.format from the user_migrated_message resource and
            // the user name read above.
            TextViewBindingAdapter.setText(this.messageText, javaLangStringFormatAndroidViewViewGetResourcesGetStringRStringUserMigratedMessageViewModelUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): android.databinding.implicit.unique
        flag 2 (0x4L): viewModel.relogin ? @string/user_migrated_redirect_no : @string/user_migrated_close
        flag 3 (0x8L): viewModel.relogin ? @string/user_migrated_redirect_no : @string/user_migrated_close
    flag mapping end*/
}
