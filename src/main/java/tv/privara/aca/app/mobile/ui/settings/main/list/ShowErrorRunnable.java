/*
 * Runnable that shows a request error by following parent.outer.fragment and calling
 * showDefaultError, the base error display rather than the fragment's empty showError3 override.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ShowErrorRunnable implements Runnable {
    final RequestErrorCallback parent;
    final ExceptionWithErrorCode error;

    ShowErrorRunnable(RequestErrorCallback parent, ExceptionWithErrorCode error){
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void run() {
        parent.outer.fragment.showDefaultError(this.error);
    }
}
