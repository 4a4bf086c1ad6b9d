/*
 * Toolbar back-arrow action: hides the keyboard while the focused view still exists, then
 * dismisses the dialog and pops navigation to its root.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.view.View;

class CloseToolbarClickListener implements View.OnClickListener {
    final BaseAuthFragment fragment;

    CloseToolbarClickListener(BaseAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideKeyboard();
        fragment.dismiss();
        fragment.getMainNavigator().popToRoot();
    }
}
