/*
 * Inverse-binding callback that reads the check box state from the given binding and stores it
 * into the loading flag of the binding's current item. It does nothing when the item or that flag
 * is null.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;

import tv.privara.aca.app.mobile.ui.followme.LaunchRemoteControlDialog.ClickHandlers;

// writes the check box state back into the item's observable flag
class CheckBoxInverseListener implements InverseBindingListener{
    final CheckBoxButtonsBinding binding;
    CheckBoxInverseListener(CheckBoxButtonsBinding binding){
        this.binding = binding;
    }
    @Override
    public void onChange() {
        boolean checked = binding.checkBox.isChecked();
        ClickHandlers item = binding.item;
        boolean itemNotNull = false;
        boolean loadingNotNull = false;
        ObservableBoolean loading = null;



        itemNotNull = (item) != (null);
        if (itemNotNull) {


            loading = item.getLoading();


            loadingNotNull = (loading) != (null);
            if (loadingNotNull) {




                // This line is only reached when both the item and its flag exist, so with a null
                // item the check box change is not recorded anywhere.
                loading.set(checked);
            }
        }
    }

}
