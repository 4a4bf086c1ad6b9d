/*
 * A pager tab where the viewer types a refill amount and requests payment data for the signed-in
 * household. On success it swaps the amount form for a QR code image loaded from the returned
 * data. Key presses drive the flow: keyDown moves focus between the amount row and the pay button
 * and calls pay on OK; in QR mode, OK opens the account screen and Back returns to the form. Two
 * flags are shared: tabShown decides whether request callbacks touch the UI, and isQrcode selects
 * the key handling. onTabShown always resets to the form view, and onTabHide hides this tab's
 * popups.
 */
package com.dramevan.NBNTV.payments;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.model.SbolData;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.EmptyActor;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.list.ChangeFocusHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Sberbank Online refill tab: amount input, then a payment QR code.
 */
public class NBNSbolRefillTab extends LayoutGroup implements Tab, EditTextActor.TextListener {

    private PagerScreen mHost;
    private EditTextActor amountText;
    private LinearGroup amountGroup;
    private WebImage qrCode;
    private TextActor payButton;
    private TextActor hintText;
    private ImageActor sbolLogo;
    private TextActor balanceButton;
    private ChangeFocusHelper changeFocus;

    /**
     * Id of the user signed in when the tab is built, or -1 when there is none; it is sent with
     * every payment request for the tab's lifetime.
     */
    private final long houseHoldId;
    /**
     * Pay hint popup, built once in the constructor and shown again each time the form view is
     * restored.
     */
    private final PopupMessage message;

    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_font_size);
    private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.sbol_hint_font_size);
    private static final int DIVIDER = MiscHelper.getPixelDimen(R.dimen.sbol_screen_divider);

    private static final int SBOL_ICON_WIDTH = MiscHelper.getPixelDimen(R.dimen.sbol_icon_width);
    /**
     * This dimension, and the QR size and payment height below, use a separate resource when
     * DeviceBrandHelper.isSumavision() is true; the choice is fixed when the class loads.
     */
    private static final int SBOL_ICON_HEIGHT = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ? R.dimen.sbol_icon_height_sum : R.dimen.sbol_icon_height);

    private static final int QR_CODE_ICON_SIZE = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ? R.dimen.qr_code_icon_size_sum : R.dimen.qr_code_icon_size);

    private static final int PAYMENT_WIDTH = MiscHelper.getPixelDimen(R.dimen.payment_width);
    private static final int PAYMENT_HEIGHT = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ? R.dimen.payment_height_sum : R.dimen.payment_height);

    /**
     * Both tags are passed to hideAllTags together, so switching to the QR view or hiding the tab
     * removes the pay hint and any error popup in one call.
     */
    private static final String PAY_MSG_TAG  = PopupMessage.makeTag(NBNSbolRefillTab.class, "PAY_MSG_TAG");
    private static final String HINT_MSG_TAG  = PopupMessage.makeTag(NBNSbolRefillTab.class, "HINT_MSG_TAG");

    /**
     * True while the QR code view is shown; keyDown uses it to choose between form and QR key
     * handling.
     */
    private boolean isQrcode;
    /**
     * Set only by onTabShown and onTabHide; request callbacks check it so a late response does not
     * change a hidden tab.
     */
    private boolean tabShown;

    public NBNSbolRefillTab(PagerScreen host) {
        super(null);
        this.mHost = host;
        Household user = TheApplication.getAuthManager().getUser();
        houseHoldId = user != null ? user.getId() : -1L;

        setLayoutWithGravity(true);

        // Each child is centred horizontally after every layout pass of the group.
        LinearGroup mainGroup = new LinearGroup(null) {
            @Override
            public void onLayout(int w, int h) {
                super.onLayout(w, h);

                for (Actor actor : getActors()) {
                    Actor.getLayouter(actor).centerHorizontalWithMargins(this);
                }
            }
        };
        mainGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mainGroup.setMargin(0, 0, 0, DIVIDER);
        mainGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        mainGroup.setOrientation(1);
        mainGroup.setDividerSize(DIVIDER);
        addActor(mainGroup);

        sbolLogo = new ImageActor(null);
        sbolLogo.setDesiredSize(SBOL_ICON_WIDTH, SBOL_ICON_HEIGHT);
        sbolLogo.setScaleType(1);
        sbolLogo.setImageResource(R.drawable.sbol_logo_color);
        mainGroup.addActor(sbolLogo);

        amountGroup = new LinearGroup(null) {
            @Override
            public void onLayout(int w, int h) {
                super.onLayout(w, h);

                for (Actor actor : getActors()) {
                    Actor.getLayouter(actor).centerHorizontalWithMargins(this);
                }
            }
        };
        amountGroup.setDesiredSize(PAYMENT_WIDTH, PAYMENT_HEIGHT);
        amountGroup.setOrientation(1);
        amountGroup.setDividerSize(MiscHelper.getDefaultMargin());
        mainGroup.addActor(amountGroup);

        // The focus helper registers this row rather than the edit field, so focus index 0 covers
        // both the prefix and the field.
        LinearGroup group = new LinearGroup(null);
        group.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        group.setOrientation(0);
        group.setDividerSize(MiscHelper.getDefaultMargin());
        amountGroup.addActor(group);

        TextActor amountPrefix = new TextActor(null);
        amountPrefix.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        amountPrefix.setAlignment(TextActor.VAlignment.CENTER);
        amountPrefix.setText(R.string.mobile_payment_refill_amount);
        amountPrefix.setFontSize(FONT_SIZE);
        group.addActor(amountPrefix);

        amountText = EditTextFactory.getAmountEditText(null);
        amountText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        amountText.setAlignment(TextActor.VAlignment.DOWN);
        // Starts empty, so pay parses nothing and keeps the amount at 0 until digits are entered.
        amountText.setInputtedText("");
        amountText.setFontSize(FONT_SIZE);
        amountText.setTextListener(this);
        group.addActor(amountText);

        payButton = new TextActor(null);
        payButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        payButton.setText(R.string.sbol_payment);
        payButton.setFontSize(FONT_SIZE);
        amountGroup.addActor(payButton);

        // Hidden until a successful response switches the tab to the QR view.
        qrCode = new WebImage(null);
        qrCode.setDesiredSize(QR_CODE_ICON_SIZE, QR_CODE_ICON_SIZE);
        qrCode.setVisibility(Actor.INVISIBLE);
        mainGroup.addActor(qrCode);

        // A zero-height child, so its only effect is one more divider gap before the hint text.
        Actor spacer = new EmptyActor();
        spacer.setDesiredSize(Actor.MATCH_PARENT, 0);
        mainGroup.addActor(spacer);

        hintText = new TextActor(null);
        hintText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        hintText.setAlignment(BitmapFont.HAlignment.CENTER);
        hintText.setText(R.string.sbol_licence_text);
        hintText.setFontSize(HINT_FONT_SIZE);
        mainGroup.addActor(hintText);

        // Visible only in the QR view, where OK opens the account screen.
        balanceButton = new TextActor(null);
        balanceButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        balanceButton.setFontStyle(TextActor.FontStyle.BOLD);
        MiscHelper.setColorFrom(balanceButton.getColor(), R.color.active_color);
        balanceButton.setText(R.string.check_balance);
        balanceButton.setVisibility(Actor.INVISIBLE);
        mainGroup.addActor(balanceButton);

        // Focus order: 0 is the amount row and 1 is the pay button; focus starts on the row.
        changeFocus = new ChangeFocusHelper();
        changeFocus.addFocusedItem(group);
        changeFocus.addFocusedItem(payButton);
        changeFocus.changeFocus(0, true);

        message = PopupMessage.getBuilder().setHeaderText(TextHelper.getString(R.string.mobile_payment_sbol_pay_hint_header))
                .setBodyText(TextHelper.getString(R.string.mobile_payment_sbol_pay_hint_body))
                .setTag(PAY_MSG_TAG)
                .setKeyListener(new PopupMessage.MessageKeyListener() {
                    @Override
                    public boolean onMessageKeyPressed(int keycode, PopupMessage message) {
                        // Returns false for every key pressed while the hint is shown.
                        return false;
                    }
                }).build();

    }

    /**
     * Runs on the GL thread. Focus advances by one only when the focused field holds its maximum
     * count; for example, if the limit is 5, the fifth digit moves focus to the pay button. The
     * pay button has no edit field, so input focus is then cleared. The keyboard is requested for
     * a following edit field only when allowShowKeyboard is true: text changes pass true and digit
     * key-ups pass false.
     */
    private void handleEditTextInput(final boolean allowShowKeyboard) {
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                EditTextActor prevTextActor = changeFocus.getFocusedEditTextActor();
                // Move focus on once the current field is full
                if (prevTextActor != null && prevTextActor.getInputtedLength() == prevTextActor.getMaxCount()) {
                    changeFocus.updateFocusedItem(1);
                    EditTextActor editText = changeFocus.getFocusedEditTextActor();
                    // The input manager is told about the new target even when it is null, before
                    // the null check below.
                    InputManager.getInstance().onInputMethodChanged(editText);
                    if (editText == null) {
                        InputManager.getInstance().clearFocus();
                    } else if (allowShowKeyboard) {
                        InputManager.getInstance().requestFocus(editText, false);
                    }
                }
            }
        });
    }

    /**
     * A parse failure logs a warning and keeps the amount at 0, so no request is sent. This covers
     * empty text, non-digits, and values too large for an int. For example, "" sends nothing,
     * while "500" requests data for 500.
     */
    private void pay() {
        int amount = 0;
        try {
            amount = Integer.valueOf(amountText.getInputtedText());
        } catch (Exception e) {
            Log.w(Logger.GL, e);
        }
        if (amount > 0) {
            // Both the error and finish callbacks dismiss the spinner, so it never stays up after
            // a reply.
            mHost.showSpinnerPopup();
            RequestManager.getSbolData(amount, houseHoldId, new GdxRequestResultReceiver2() {

                @Override
                public void onGdxRequestError(BaseRequest<?> request, String sessionKey, ExceptionWithErrorCode error, long statusCode, int requestCode) {
                    mHost.dismissSpinnerPopup();
                    // Errors only become a popup while the tab is visible; they use HINT_MSG_TAG
                    // so the QR view and onTabHide can remove them.
                    if (tabShown) {
                        PopupMessagesController.show(error, HINT_MSG_TAG, PopupMessage.DEFAULT_TIMEOUT_MS);
                    }
                }

                @Override
                public void onGdxRequestFinished(BaseRequest<?> request,String sessionKey,Object result,long statusCode,int requestCode) {
                    mHost.dismissSpinnerPopup();
                    // The result is cast to SbolData, and its data string is used as the image
                    // URL.
                    SbolData data = (SbolData) result;
                    // An empty data string leaves the form view in place with no message.
                    if (tabShown && !TextUtils.isEmpty(data.getData())) {
                        // Switch views before loading, because updateShowingFields recycles qrCode
                        // and would discard a freshly loaded image.
                        updateShowingFields(true);
                        qrCode.refresh(TheApplication.getPicasso().load(data.getData()).resize(QR_CODE_ICON_SIZE, QR_CODE_ICON_SIZE).centerInside().error(R.drawable.no_image_res_error));
                    }
                }

            }, this);
        }
    }

    /**
     * Switches between the form view and the QR view. qrCode is recycled on every call, so a later
     * payment never shows an old code. The form view shows the pay hint popup again; the QR view
     * hides both tagged popups.
     */
    private void updateShowingFields(boolean qrcode) {
        isQrcode = qrcode;
        qrCode.recycle();
        sbolLogo.setVisibility(isQrcode ? Actor.INVISIBLE : Actor.VISIBLE);
        amountGroup.setVisibility(qrcode ? Actor.INVISIBLE : Actor.VISIBLE);
        qrCode.setVisibility(qrcode ? Actor.VISIBLE : Actor.INVISIBLE);
        // The desired size is reset before the text changes so the hint is measured again for the
        // new string.
        hintText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        hintText.setText(qrcode ? R.string.sbol_qrcode_text : R.string.sbol_licence_text);
        balanceButton.setVisibility(qrcode ? Actor.VISIBLE : Actor.INVISIBLE);
        if (qrcode) {
            PopupMessagesController.hideAllTags(PAY_MSG_TAG, HINT_MSG_TAG);
        } else {
            PopupMessagesController.show(message);
        }
    }

    @Override
    public boolean keyDown(int keyCode, int repeatCount) {
        boolean result;
        if (isQrcode) {
            if (AndroidKeys.isOkKey(keyCode)) {
                mHost.getGlListener().startScreen(GLListener.getScreenFactory().createAccountScreenIntent());
                return true;
            } else if (AndroidKeys.isBackKey(keyCode)) {
                updateShowingFields(false);
                return true;
            }
        } else if (AndroidKeys.isVerticalKey(keyCode)) {
            // DPAD_UP moves focus back; any other vertical key moves it forward.
            changeFocus.updateFocusedItem(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
        } else if (AndroidKeys.isOkKey(keyCode) && changeFocus.isFocused(payButton)) {
            pay();
            return true;
        } else if (AndroidKeys.isBackKey(keyCode) && InputManager.getInstance().hasKeyboard()) {
            InputManager.getInstance().clearFocus();
            return true;
        }

        // Keys not consumed above go first to the focused edit field, if any, then to the group's
        // default handling.
        result = GdxHelper.keyDown(changeFocus.getFocusedEditTextActor(), keyCode, repeatCount) || super.keyDown(keyCode, repeatCount);

        return result;
    }

    @Override
    public boolean keyUp(int keyCode) {
        // The key-up goes to the amount field only while it holds focus; otherwise the group
        // handles it.
        boolean result = (changeFocus.isFocused(amountText) && GdxHelper.keyUp(amountText, keyCode)) || super.keyUp(keyCode);

        if (AndroidKeys.isDigitKey(keyCode)) {
            // After a digit key-up, check whether the field is now full, without opening the
            // keyboard.
            handleEditTextInput(false);
        }

        return result;
    }

    @Override
    public void onTabHide() {
        // Pending request callbacks see false and leave the UI alone while the tab is hidden.
        tabShown = false;
        PopupMessagesController.hideAllTags(PAY_MSG_TAG, HINT_MSG_TAG);
    }

    @Override
    public void onTabShown() {
        // Always returns to the form view, even if a QR code was shown before, which also shows
        // the pay hint again.
        tabShown = true;
        updateShowingFields(false);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onBeforeTextChanged(String text) {
    }

    @Override
    public void onAfterTextChanged(String text) {
        // Every text change re-checks whether the field is full, and the keyboard may be shown for
        // the next field.
        handleEditTextInput(true);
    }

}
