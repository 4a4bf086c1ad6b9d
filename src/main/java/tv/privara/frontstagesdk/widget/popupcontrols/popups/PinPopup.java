/*
 * Shows a full-screen PIN entry popup: a PinAlert with a background, a PIN edit text and a hint
 * view, plus a SpinnerPopup that covers it while a member is being saved. A submitted PIN is
 * stored in the alert and matched to a member through MembersCache. It is then reported to the
 * popup, which may dismiss itself, and after that to the current PinEnteredCallback. On a first
 * show for a main member with a PIN, the popup offers to replace the default PIN, swapping the
 * alert's callback and hint for a new-PIN and repeat-PIN sequence. Back presses are consumed in
 * turn by the spinner, the keyboard, that sequence and finally cancellation; accepted swipes and
 * up/down keys reach only the last two steps.
 */
package tv.privara.frontstagesdk.widget.popupcontrols.popups;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.math.Vector2;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.SingleTouchGestureDetector;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControl;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

@SuppressWarnings("FieldCanBeLocal")
public final class PinPopup extends PopupControl {
    private CancelCallback mCancelCallback;
    /**
     * Non-null only while the change-PIN sequence runs; onBackPressedInternal uses it to tell that
     * sequence from plain cancellation, and the error paths reinstall it to restart at the new-PIN
     * step.
     */
    PinEnteredCallback mChangePinCallback;
    /**
     * Hint and callback that were active before suggestChangeDefaultPin replaced them; a back
     * press during the change puts them back, and a successful save reports the main member to the
     * saved callback.
     */
    String mDefaultHintBody;
    String mDefaultHintHeader;
    PinEnteredCallback mDefaultPinEnteredCallback;
    /**
     * Read by PinAlert.touchDown to decide whether a touch clears keyboard focus.
     */
    private boolean mIsImHidableOnTouchDown = true;
    private boolean mPinEntered = false;

    @SuppressWarnings("WeakerAccess")
    protected boolean mIsDismissable = true;

    private PinAlert mPinAlert;
    /**
     * Covers the alert while the main member is being saved; while it shows, back presses are
     * swallowed.
     */
    SpinnerPopup mSpinner;

    /**
     * The alert fills its parent and the content sits at the origin, so the popup covers the whole
     * host.
     */
    public PinPopup() {
        mPinAlert = new PinAlert(null, this);
        mPinAlert.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSpinner = new SpinnerPopup();

        setContentActor(mPinAlert);
        setPosition(0, 0);
    }

    /**
     * Shared by back presses and accepted swipes. During the change-PIN sequence it only leaves
     * that sequence, restoring the saved callback and hint and keeping the popup open. Otherwise
     * it dismisses and notifies the cancel callback when cancelable, and reports the press as
     * unhandled when not.
     */
    private boolean onBackPressedInternal() {
        if (mChangePinCallback != null) {
            mPinAlert.setPinEnteredCallback(mDefaultPinEnteredCallback);
            mPinAlert.setHint(mDefaultHintHeader, mDefaultHintBody);
            mChangePinCallback = null;
            mSpinner.dismiss();
            return true;
        } else if (mIsCancelable) {
            dismiss();
            if (mCancelCallback != null) {
                mCancelCallback.onCancel();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by the alert before the PIN callback runs, so with dismissable set the popup is
     * already dismissed when the callback receives the member.
     */
    private void onPinEntered() {
        mPinEntered = true;
        if (mIsDismissable) {
            dismiss();
        }
    }

    /**
     * Clears the hint and keyboard focus and hides the spinner before the base class removes the
     * content; the base call does nothing if the popup is not showing.
     */
    @Override
    public void dismiss() {
        mPinAlert.dismiss();
        mSpinner.dismiss();
        super.dismiss();
    }

    /**
     * @return true if this popup needs to hide the IM on touchDown events or not
     */
    public boolean isImHidableOnTouchDown() {
        return mIsImHidableOnTouchDown;
    }

    @Override
    public boolean isInputtable() {
        return true;
    }

    /**
     * The order matters: a running save cannot be interrupted, and with the keyboard up one press
     * only clears focus, so a later press is needed to reach onBackPressedInternal.
     */
    @Override
    public boolean onBackPressed() {
        // 1. Spinner popup
        if (mSpinner.isShowing()) {
            return true;
        }
        // 2. IM
        if (InputManager.getInstance().hasKeyboard()) {
            InputManager.getInstance().clearFocus();
            return true;
        }
        return onBackPressedInternal();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPinAlert.onResume();
    }

    public void setCancelCallback(CancelCallback callback) {
        mCancelCallback = callback;
    }

    /**
     * Sets if this alert will be auto dismissed when a pin is entered.
     *
     * @param dismissable value
     */
    public void setDismissable(boolean dismissable) {
        mIsDismissable = dismissable;
    }

    public void setHintMessage(String header, String body) {
        mPinAlert.setHint(header, body);
    }

    /**
     * Sets if this popup will need to dismiss IM on touchDown events.
     * By default, the value is true.
     *
     * @param imHidableOnTouchDown hidable or not
     */
    public void setImHidableOnTouchDown(boolean imHidableOnTouchDown) {
        mIsImHidableOnTouchDown = imHidableOnTouchDown;
    }

    public void setPinEnteredCallback(PinEnteredCallback callback) {
        mPinAlert.setPinEnteredCallback(callback);
    }

    /**
     * The listener is wrapped, so a swipe it accepts is handled like a back press but skips the
     * spinner and keyboard checks. Even a null listener installs a wrapper, which keeps the
     * alert's gesture detector active.
     */
    public void setSwipeListener(final SwipeListener l) {
        mPinAlert.setSwipeListener(new SwipeListener() {
            @Override
            public boolean onSwipe(Direction direction) {
                // Short-circuits: onBackPressedInternal runs only when the listener exists and
                // accepts the direction, and the swipe counts as handled only if that call handles
                // it.
                return l != null && l.onSwipe(direction) && onBackPressedInternal();
            }
        });
    }

    @Override
    public void show() {
        // Focus is cleared and the edit text emptied on every show, so no earlier input carries
        // over.
        InputManager.getInstance().clearFocus();
        mPinEntered = false;
        mPinAlert.show();

        // The flag is cleared only when a main member with a PIN exists, so the suggestion is
        // tried again on later shows until then.
        if (SharedPrefs.isPinFirstShow()) { // suggesting the member to change the default pin
            Member mainMember = MembersCache.getInstance().getMainMember();
            Log.eIf(Logger.GL, mainMember == null);
            if (mainMember != null) {
                Log.eIf(Logger.GL, mainMember.pin == null);
                if (mainMember.pin != null) {
                    SharedPrefs.setPinFirstShow(false);
                    suggestChangeDefaultPin();
                }
            }
        }

        // The base show does nothing if the popup is already showing or the host is missing, yet
        // the steps above still run in that case.
        super.show();
    }

    public void showErrorMessage() {
        showErrorMessage(TextHelper.getUpperCaseString(R.string.error_incorrect_pin),
                TextHelper.getUpperCaseString(R.string.error_incorrect_pin_description));
    }

    public void showErrorMessage(String header, String body) {
        mPinAlert.showErrorMessage(header, body);
    }

    /**
     * Expects MembersCache to have a main member with a non-null pin, as show checks. It saves the
     * current callback and hint, shows the default PIN with an update prompt and arms the hint's
     * click listener. A click starts the change sequence: new PIN, length check, repeat PIN,
     * comparison, then editMember behind the spinner.
     */
    public void suggestChangeDefaultPin() {
        mDefaultPinEnteredCallback = mPinAlert.getPinEnteredCallback();
        mDefaultHintHeader = mPinAlert.mHintHeader;
        mDefaultHintBody = mPinAlert.mHintBody;
        mPinAlert.setHint(
                TextHelper.upperCaseString(
                        TextHelper.getFmtString(R.string.pin_default,
                                MembersCache.getInstance().getMainMember().pin)),
                TextHelper.getUpperCaseString(R.string.pin_update));
        mPinAlert.setMessageViewClickListener(new PopupMessageView.MessageViewClickListener() {
            @Override
            public void onMessageClicked(boolean isImAvailable) {
                // 1. Remove the message click listener
                mPinAlert.setMessageViewClickListener(null);

                // 2. Ask for a new pin
                mPinAlert.setHint(TextHelper.getUpperCaseString(R.string.pin_new), TextHelper.
                        getUpperCaseString(R.string.members_validation_error_pin));
                mPinAlert.show();
                // Stage one accepts a new PIN of exactly four characters: 1234 passes, while 123
                // or 12345 stays on this stage with an error. A passing PIN moves the alert to the
                // repeat stage.
                mChangePinCallback = new PinEnteredCallback() {
                    @Override
                    public void onPinEntered(final Member enteredMember) {
                        // 1. The new pin must have 4 digits
                        if (mPinAlert.getPin().length() != 4) {
                            mPinAlert.showErrorMessage(
                                    TextHelper.getUpperCaseString(R.string.members_validation_error_header),
                                    TextHelper.getUpperCaseString(R.string.members_validation_error_pin));
                            return;
                        }

                        // 2. Pin entered validation check has been passed now
                        final String pin = mPinAlert.getPin();

                        // 3. Repeat pin
                        mPinAlert.setHint(TextHelper.getString(R.string.members_tab_pincode),
                                TextHelper.getString(R.string.members_repeat_pin));
                        mPinAlert.show();
                        // Stage two replaces the alert's callback, so the next submission is
                        // compared with the PIN captured in stage one.
                        mPinAlert.setPinEnteredCallback(new PinEnteredCallback() {
                            @Override
                            public void onPinEntered(Member enteredMember) {
                                // On a match the main member's other fields are passed unchanged
                                // with the new pin; on a mismatch stage one's callback is
                                // reinstalled, so the user starts over with a new PIN.
                                if (pin.equals(mPinAlert.getPin())) {
                                    final Member mainMember = MembersCache.getInstance().getMainMember();
                                    MembersCache.getInstance().editMember(mainMember.id, mainMember.name, pin,
                                            mainMember.spendingLimit, mainMember.getParentLevel(), new MembersCache.OperationCallback() {
                                                @Override
                                                public void onError(ExceptionWithErrorCode exception, int memberId) {
                                                    // Results take effect only while the spinner is
                                                    // showing; if the whole popup was dismissed
                                                    // meanwhile, which also hides the spinner, the
                                                    // result is ignored.
                                                    if (mSpinner.isShowing()) {
                                                        // 1. Hiding spinner
                                                        mSpinner.dismiss();
                                                        // 2. Showing PIN alert with error message
                                                        mPinAlert.show();
                                                        // The error sends the user back to stage one of the
                                                        // change.
                                                        mPinAlert.setPinEnteredCallback(mChangePinCallback);
                                                        mPinAlert.showErrorMessage(
                                                                TextHelper.upperCaseString(exception.getErrorHeader()),
                                                                TextHelper.upperCaseString(exception.getErrorText()));
                                                    }
                                                }

                                                @Override
                                                public void onSuccess(int memberId) {
                                                    if (mSpinner.isShowing()) {
                                                        mSpinner.dismiss();
                                                        mDefaultPinEnteredCallback.onPinEntered(mainMember);
                                                    }
                                                }
                                            }, 0);
                                    // The result handlers above act only once this spinner is
                                    // showing.
                                    mSpinner.show();
                                } else {
                                    mPinAlert.show();
                                    mPinAlert.setPinEnteredCallback(mChangePinCallback);
                                    mPinAlert.showErrorMessage(
                                            TextHelper.getUpperCaseString(R.string.members_pin_not_equal),
                                            TextHelper.getUpperCaseString(R.string.members_pin_try_again));
                                }
                            }
                        });
                    }
                };
                // Until the message is clicked, the callback saved above stays installed, so
                // entering a PIN behaves as before the suggestion.
                mPinAlert.setPinEnteredCallback(mChangePinCallback);
            }
        });
    }

    public interface CancelCallback {
        public void onCancel();
    }

    public static interface PinEnteredCallback {
        public void onPinEntered(Member enteredMember);
    }

    public interface SwipeListener {
        public enum Direction {
            UP,
            DOWN
        }

        /**
         * @param direction of gesture
         * @return true if the swipe should be handled by the {@link PinPopup} like a back key press
         */
        boolean onSwipe(Direction direction);
    }

    /**
     * The stored hint in mHintHeader and mHintBody is kept apart from the hint view, so an error
     * shown in the view is replaced by the stored hint when the edit text regains focus.
     */
    private static class PinAlert extends LayoutGroup implements EditTextActor.FocusListener {
        /**
         * Both thresholds are dp values scaled by SizeHelper; a fling needs the vertical speed and
         * the last pan delta to exceed them.
         */
        private static final float MIN_FLING_DISTANCE = SizeHelper.getDPScaledDimenSize(3);
        private static final float MIN_FLING_VELOCITY = SizeHelper.getDPScaledDimenSize(10);
        protected SingleTouchGestureDetector mGestureDetector;
        private RectangleShape mBackground;
        private PinPopup mHost;
        private String mHintBody;
        private String mHintHeader;
        private PopupMessageView mHint;
        private PinEnteredCallback mPinEnteredCallback = null;
        private String mPin = "";
        private SwipeListener mSwipeListener;
        private EditTextActor mEditText;
        private final Vector2 point = new Vector2();

        public PinAlert(String name, final PinPopup host) {
            super(name);

            mHost = host;
            setLayoutWithGravity(true);

            mBackground = new RectangleShape(null);
            mBackground.setColor(MiscHelper.colorFrom(R.color.pin_popup_background));
            mBackground.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mBackground.setMargin(0, 0, 0, 0);
            addActor(mBackground);

            // On submit the PIN is stored, looked up as a member and reported to the host, then to
            // the current callback. The field is cleared last; callbacks read the PIN through
            // getPin, which returns mPin rather than the field.
            mEditText = EditTextFactory.getPinEditText(new EditTextActor.EditorSubmitListener() {
                @Override
                public void onEditorSubmit(EditTextActor editText) {
                    mPin = editText.getInputtedText();
                    Member enteredMember = MembersCache.getInstance().findMemberByPin(mPin);
                    mHost.onPinEntered();
                    if (mPinEnteredCallback != null) {
                        mPinEnteredCallback.onPinEntered(enteredMember);
                    }
                    editText.setText("");
                }
            });
            mEditText.setGravity(Gravity.CENTER);
            mEditText.setFocusListener(this);
            addActor(mEditText);

            mHint = new PopupMessageView(null);
            mHint.setHeader("");
            mHint.setBody("");
            addActor(mHint);
        }

        private void initGestureDetector() {
            mGestureDetector = new SingleTouchGestureDetector(new SingleTouchGestureDetector.GestureListener() {
                private int mLastYPanning;

                @Override
                public boolean fling(float velocityX, float velocityY) {
                    // Vertical motion must dominate: velocityX 100 with velocityY 80 passes
                    // because 1.5 × 80 = 120 > 100, while velocityY 60 gives 90 and fails. A
                    // positive velocityY is reported as UP.
                    if (Math.abs(1.5f * velocityY) > Math.abs(velocityX) &&
                            Math.abs(velocityY) > MIN_FLING_VELOCITY &&
                            mLastYPanning > MIN_FLING_DISTANCE) {
                        return notifySwipe(velocityY > 0 ? SwipeListener.Direction.UP : SwipeListener.Direction.DOWN);
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean longPress(int x, int y) {
                    return false;
                }

                @Override
                public boolean pan(int x, int y, int deltaX, int deltaY) {
                    // Only the most recent pan's vertical delta is kept, not a total over the
                    // drag.
                    mLastYPanning = Math.abs(deltaY);
                    return false;
                }

                @Override
                public boolean tap(int x, int y, int button) {
                    return false;
                }

                @Override
                public boolean touchDown(int x, int y, int pointer) {
                    return true;
                }
            });
        }

        private boolean notifySwipe(SwipeListener.Direction direction) {
            return mSwipeListener != null && mSwipeListener.onSwipe(direction);
        }

        /**
         * Called from PinPopup.dismiss; clears the hint and drops keyboard focus.
         */
        public void dismiss() {
            mHint.dismiss();
            mEditText.getInputManager().clearFocus();
        }

        public String getPin() {
            return mPin;
        }

        public PinEnteredCallback getPinEnteredCallback() {
            return mPinEnteredCallback;
        }

        @Override
        public boolean keyDown(int keyCode, int event) {
            // Right on the d-pad stands in for clicking the hint, so the change-PIN suggestion can
            // be accepted without touch. Other keys go to the edit text first, then to the group.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mHint.getActorClickListener() != null) {
                mHint.getActorClickListener().onActorClicked(mHint);
                return true;
            } else {
                return GdxHelper.keyDown(mEditText, keyCode, event) || super.keyDown(keyCode, event);
            }
        }

        @Override
        public boolean keyUp(int keyCode) {
            // Keys that AndroidKeys.isUpDownKey accepts are reported as swipes and never reach the edit text.
            if (AndroidKeys.isUpDownKey(keyCode)) {
                return notifySwipe(AndroidKeys.isUpKey(keyCode) ? SwipeListener.Direction.UP : SwipeListener.Direction.DOWN);
            } else {
                return GdxHelper.keyUp(mEditText, keyCode) || super.keyUp(keyCode);
            }
        }

        @Override
        public void onFocusChanged(boolean isImAvailable) {
            // showErrorMessage changes only the view, so regaining the keyboard brings back the
            // stored hint in place of an error.
            if (isImAvailable) {
                mHint.setHeader(mHintHeader);
                mHint.setBody(mHintBody);
            }
        }

        public void onPause() { }

        public void onResume() { }

        /**
         * Updates both the stored hint, which onFocusChanged restores, and the visible view.
         */
        public void setHint(String header, String body) {
            mHintHeader = header;
            mHintBody = body;
            mHint.setHeader(mHintHeader);
            mHint.setBody(mHintBody);
        }

        public void setMessageViewClickListener(PopupMessageView.MessageViewClickListener l) {
            mHint.setMessageViewClickListener(l);
        }

        public void setPinEnteredCallback(PinEnteredCallback callback) {
            mPinEnteredCallback = callback;
        }

        public void setSwipeListener(SwipeListener l) {
            // The gesture detector exists only while a listener is set; the touch methods below
            // skip it when it is null.
            setInterceptable(l != null);
            if (l != null) {
                initGestureDetector();
            } else {
                mGestureDetector = null;
            }
            mSwipeListener = l;
        }

        @Override
        public void setVisibility(boolean visibility) {
            // Touch input follows visibility, so a hidden alert does not take touches.
            touchable = visibility;
            super.setVisibility(visibility);
        }

        /**
         * Empties the field and shows the hint; each new PIN stage calls it.
         */
        public void show() {
            mEditText.setText("");
            mHint.show(null);
        }

        public void showErrorMessage(String header, String body) {
            mHint.setHeader(header);
            mHint.setBody(body);
        }

        @Override
        public boolean touchDown(float x, float y, int pointer) {
            // Any touch on the alert closes the keyboard unless the popup turned this off.
            if (mHost.isImHidableOnTouchDown()) {
                mEditText.getInputManager().clearFocus();
            }

            if (mGestureDetector != null) {
                // The detector gets the down event before the group does, but drag and up events
                // after it.
                mGestureDetector.touchDown((int) x, (int) y, pointer, 0);
            }
            return super.touchDown(x, y, pointer);
        }

        @Override
        public void touchDragged(float x, float y, int pointer) {
            super.touchDragged(x, y, pointer);
            if (mGestureDetector != null) {
                mGestureDetector.touchDragged((int) x, (int) y, pointer);
            }
        }

        @Override
        public void touchUp(float x, float y, int pointer) {
            super.touchUp(x, y, pointer);
            if (mGestureDetector != null) {
                mGestureDetector.touchUp((int) x, (int) y, pointer, 0);
            }
        }
    }
}
