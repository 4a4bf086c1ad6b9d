/*
 * Requires the main member's PIN before a subscription or unsubscription goes ahead, then reports
 * that access was granted. When the policy check isPaymentConfirmationAllowed returns false, the
 * callback fires at once and no popup is shown. When the cache has no main member, only a warning
 * is logged and the callback never fires. A PIN that resolves to the main member closes the popup,
 * makes that member the cached current member and calls onGranted. Any other outcome shows an
 * incorrect-PIN error and keeps the popup open.
 */
package tv.privara.frontstagesdk.members;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;

public class SubscriptionPaymentConfirmation {

    final MembersCache mMembersCache = MembersCache.getInstance();
    /**
     * One popup instance serves every call. Each call to setupAndShowPinPopup replaces its hint
     * and its PIN callback before showing it.
     */
    private PinPopup mPinPopup = new PinPopup();

    public interface Callback {
        void onGranted();
    }

    public SubscriptionPaymentConfirmation() {
        mPinPopup.setDismissable(false);
    }

    /**
     *
     * @param isSubscribe {@code true} - subscribe, {@code false} - unsubscribe
     */
    private void setupAndShowPinPopup(boolean isSubscribe, final PinPopup.PinEnteredCallback callback) {
        final int resId = isSubscribe ?
                R.string.enter_pin_for_subscription : R.string.enter_pin_for_unsubscription;
        // The hint body is set to an empty string, so only the header hint text changes between
        // subscribing and unsubscribing.
        mPinPopup.setHintMessage(TextHelper.getString(resId), "");
        mPinPopup.setPinEnteredCallback(callback);
        mPinPopup.show();
    }

    /**
     * @param isSubscribe {@code true} - subscription. {@code false} - unsubscription.
     */
    public void confirmSubscription(boolean isSubscribe, final Callback callback) {

        if (TheApplication.getPolicies().isPaymentConfirmationAllowed()) {
            final Member mainMember = mMembersCache.getMainMember();
            Log.wIf(Logger.GL, mainMember == null,
                    "There is no main user");

            if (mainMember != null) {
                setupAndShowPinPopup(isSubscribe, new PinPopup.PinEnteredCallback() {
                    @Override
                    public void onPinEntered(Member member) {
                        // The comparison is by reference, so the entered PIN must resolve to the
                        // same object the cache returned as the main member. A null result or any
                        // other member produces the error.
                        if (member == mainMember) {
                            mPinPopup.dismiss();
                            // Set current member.
                            mMembersCache.setCachedMember(member.id);
                            callback.onGranted();
                        } else {
                            mPinPopup.showErrorMessage(
                                    TextHelper.getUpperCaseString(R.string.error_incorrect_pin),
                                    TextHelper.getUpperCaseString(R.string.error_incorrect_pin_description));
                        }
                    }
                });
            }
        } else {
            callback.onGranted();
        }
    }

}
