/*
 * Closes the phone-auth dialog when run; posted with a delay from showMessageAndDismiss.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

class DismissRunnable implements Runnable {
    final PhoneAuthFragment phoneFragment;

    DismissRunnable(PhoneAuthFragment fragment) {
        this.phoneFragment = fragment;
    }

    @Override
    public void run() {
        phoneFragment.dismiss();
    }
}
