/*
 * Decides whether a member may reach content guarded by an Authorizer, trying the main member
 * first, then a cached member, and finally asking for a PIN in one reusable PinPopup. The caller
 * hears back through CheckResultCallback: onGranted receives the member that passed, and
 * onRejected is called from here only when the PIN popup is cancelled. A wrong PIN or a denied
 * member keeps the popup open and shows a header and body from getHeader and getBody. Authorized
 * and cached member ids are stored in the MembersCache singleton, so later checks can skip the
 * PIN.
 */
package tv.privara.frontstagesdk.members;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.Authorizer.MemberAccess;
import tv.privara.frontstagesdk.model.Authorizer.RejectReason;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;

public final class ContentAvailabilityChecker {

    /**
     * Receives the outcome of authorize; onRejected is called with a null member, because the only
     * rejection sent from here is CANCELLED.
     */
    public interface CheckResultCallback {

        void onGranted(Member member);

        void onRejected(Member member, RejectReason rejectReason);

    }

    /**
     * Lets callers implement only onGranted; a rejection is just logged with its reason and
     * member.
     */
    public static abstract class DefaultCheckResultCallback implements CheckResultCallback {

        @Override
        public void onRejected(Member member, RejectReason rejectReason) {
            Log.eIf(Logger.GL, false, rejectReason, member);
        }

    }

    /**
     * Copied onto the popup each time it is shown, so it must be set before authorize to affect
     * that prompt.
     */
    private PinPopup.SwipeListener mSwipeListener;
    /**
     * One popup per checker, reused by every authorize call, which rewires its callbacks before
     * each show.
     */
    private PinPopup mPinPopup = new PinPopup();

    /**
     * Tries the main member, then the cached member, then the PIN prompt, stopping at the first
     * that yields a member. cacheAuthorizedMember records the winner as the authorized member.
     * cacheAccess enables the cached-member step and stores a PIN-verified member as the new
     * cached member. For example, with both flags true and main and cached checks failing, a valid
     * PIN for member 7 sets both ids to 7 and grants member 7.
     */
    public void authorize(final Authorizer authorizer, final CheckResultCallback callback, boolean cacheAuthorizedMember, boolean cacheAccess) {
        if (MembersCache.getInstance().authorize(authorizer)) {
            Member mainMember = MembersCache.getInstance().getMainMember();
            Log.eIf(Logger.GL, null == mainMember, "No main member");
            // If authorize passed but there is no main member, the code falls through to the
            // cached-member step instead of granting.
            if (null != mainMember) {
                if (cacheAuthorizedMember) {
                    MembersCache.getInstance().setAuthorizedMemberId(mainMember.id);
                }
                callback.onGranted(mainMember);
                return;
            }
        }
        // With cacheAccess false, authorizeCachedMember is never consulted.
        if (cacheAccess && MembersCache.getInstance().authorizeCachedMember(authorizer)) {
            Log.trace(Logger.GL, "Cached member authorized");
            Member cachedMember = MembersCache.getInstance().getCachedMember();
            Log.eIf(Logger.GL, null == cachedMember, "No cached member");
            if (null != cachedMember) {
                if (cacheAuthorizedMember) {
                    MembersCache.getInstance().setAuthorizedMemberId(cachedMember.id);
                }
                callback.onGranted(cachedMember);
                return;
            }
        }
        // Returns at once; the callback fires later, when a PIN is entered or the popup is
        // cancelled.
        setupAndShowPinPopup(callback, new PinPopup.PinEnteredCallback() {
            @Override
            public void onPinEntered(Member enteredMember) {
                // A null member means the PIN matched nobody; the popup stays open so the user can
                // retry.
                if (null == enteredMember) {
                    showErrorMessage(mPinPopup, RejectReason.INCORRECT_PIN);
                } else {
                    MemberAccess memberAccess = authorizer.checkMemberAccess(enteredMember, true, false);
                    // Any result other than ALLOWED is converted to a RejectReason and shown
                    // inside the popup, without calling onRejected.
                    if (MemberAccess.ALLOWED == memberAccess) {
                        // The popup is closed before caching and before the caller's onGranted
                        // runs.
                        mPinPopup.dismiss();
                        if (cacheAccess) {
                            MembersCache.getInstance().setCachedMember(enteredMember.id);
                        }
                        if (cacheAuthorizedMember) {
                            MembersCache.getInstance().setAuthorizedMemberId(enteredMember.id);
                        }
                        callback.onGranted(enteredMember);
                    } else {
                        showErrorMessage(mPinPopup, RejectReason.convert(memberAccess));
                    }
                }
            }
        });
    }

    /**
     * Both content checks cache the authorized member and the cached member.
     */
    public void checkContent(AbstractVodService vodService, CheckResultCallback callback) {
        authorize(vodService, callback, true, true);
    }

    public void checkContent(AbstractVideoContent videoContent, CheckResultCallback callback) {
        authorize(videoContent, callback, true, true);
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismiss() {
        if (mPinPopup.isShowing()) {
            mPinPopup.dismiss();
        }
    }

    /**
     * The default label shares the CANCELLED case, so any reason not listed gets the cancelled-PIN
     * text; for example, AGE maps to error_500_title and every result is upper-cased.
     */
    public static String getBody(RejectReason rejectReason) {
        int stringId;
        switch (rejectReason) {
            case UNSUBSCRIBED: stringId = R.string.service_subscribe; break;
            case SPENDING_LIMIT: stringId = R.string.error_201_title; break;
            case AGE: stringId = R.string.error_500_title; break;
            case INCORRECT_PIN: stringId = R.string.error_incorrect_pin_description; break;

            default:
            case CANCELLED: stringId = R.string.error_pin_canceled_description; break;
        }
        return TextHelper.getUpperCaseString(stringId);
    }

    /**
     * SPENDING_LIMIT and AGE both return the access-denied header at once, while the other cases
     * fall to the shared upper-casing return.
     */
    public static String getHeader(RejectReason rejectReason) {
        int stringId;
        switch (rejectReason) {
            case UNSUBSCRIBED: stringId = R.string.service_unsubscribed; break;
            case SPENDING_LIMIT: return TextHelper.getUpperCaseString(R.string.error_access_denied);
            case AGE: return TextHelper.getUpperCaseString(R.string.error_access_denied);
            case INCORRECT_PIN: stringId = R.string.error_incorrect_pin; break;
            default:
            case CANCELLED: stringId = R.string.error_pin_canceled; break;
        }
        return TextHelper.getUpperCaseString(stringId);
    }

    /**
     * Rewires cancel, hint, PIN and swipe handling on the shared popup before showing it. Because
     * it is not dismissable, only a PIN entry or a cancel ends the prompt, and a cancel reports
     * CANCELLED with a null member.
     */
    private void setupAndShowPinPopup(final CheckResultCallback resultCallback, PinPopup.PinEnteredCallback pinEnteredCallback) {
        mPinPopup.setCancelCallback(new PinPopup.CancelCallback() {
            @Override
            public void onCancel() {
                resultCallback.onRejected(null, RejectReason.CANCELLED);
            }
        });
        mPinPopup.setHintMessage(TextHelper.getUpperCaseString(R.string.error_access_denied), TextHelper.getUpperCaseString(R.string.error_access_denied_description));
        mPinPopup.setDismissable(false);
        mPinPopup.setPinEnteredCallback(pinEnteredCallback);
        if (null != mSwipeListener) {
            mPinPopup.setSwipeListener(mSwipeListener);
        }
        mPinPopup.show();
    }

    private static void showErrorMessage(PinPopup pinPopup, RejectReason rejectReason) {
        pinPopup.showErrorMessage(getHeader(rejectReason), getBody(rejectReason));
    }

    /**
     * Shows the same header and body as a screen-level popup message with the default timeout,
     * instead of inside the PIN popup.
     */
    private static void showRejectReasonMessage(RejectReason rejectReason) {
        PopupMessagesController.show(getHeader(rejectReason), getBody(rejectReason), PopupMessage.PopupType.SCREEN, PopupMessage.DEFAULT_TIMEOUT_MS);
    }

    /**
     * Passing null does not clear a listener already applied to the popup, since
     * setupAndShowPinPopup only copies a non-null listener.
     */
    public void setSwipeListener(PinPopup.SwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }

}
