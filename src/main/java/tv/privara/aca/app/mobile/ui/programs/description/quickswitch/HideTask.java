/*
 * Closes the quick-switch dialog when the handler runs it.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

class HideTask implements Runnable {

    final QuickSwitchDialog fragment;

    HideTask(QuickSwitchDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismiss();
    }
}
