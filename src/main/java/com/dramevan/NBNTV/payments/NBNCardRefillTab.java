/*
 * Builds a card top-up form and sends the payment. The form has a label column and an input column
 * for amount, card number, expiry, CVC and phone, then a pay button and a hint. A
 * ChangeFocusHelper holds the focus order. Focus jumps to the next row once a field reaches its
 * maximum length. OK on the pay button checks the fields and calls RequestManager.cardPayment
 * behind a spinner. While the tab is shown it listens to popup visibility, which blocks paying and
 * hides the hint whenever a message is on screen.
 */
package com.dramevan.NBNTV.payments;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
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
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.list.ChangeFocusHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NBNCardRefillTab extends LayoutGroup
        implements Tab, PopupMessagesController.VisibilityListener, EditTextActor.TextListener {
    /**
     * Called after a successful payment, just before the host screen closes; when no callback is
     * given, the tab stays open, clears the card fields and shows the result instead.
     */
    public interface NBNCardPaymentCallback {
        void onPay();
    }

    private PagerScreen mHost;
    private NBNCardPaymentCallback callback;
    /**
     * Holds -1 when no user is signed in at construction; the value is passed unchanged to the
     * payment request.
     */
    private final long houseHoldId;

    /**
     * The two lengths split the expiry input: characters 0–1 become the month and characters 2–3
     * the year. A three-character input gives a month but an empty year, so pay() returns without
     * a request.
     */
    private static final int EXPIRE_YEAR_LENGTH = 2;
    private static final int EXPIRE_MONTH_LENGTH = 2;

    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_font_size);
    private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.sbol_hint_font_size);
    private static final int DIVIDER = MiscHelper.getPixelDimen(R.dimen.sbol_screen_divider);
    private static final int HOR_DIVIDER = MiscHelper.getPixelDimen(R.dimen.account_hor_divider);
    private static final int VER_DIVIDER = MiscHelper.getPixelDimen(R.dimen.card_screen_ver_divider);
    private static final int CARD_ICON_WIDTH = MiscHelper.getPixelDimen(R.dimen.card_icon_width);
    private static final int CARD_ICON_HEIGHT = MiscHelper.getPixelDimen(R.dimen.card_icon_height);
    /**
     * Sets the row height of every label, input and the pay button, with a different dimension on
     * devices where DeviceBrandHelper.isSumavision() is true.
     */
    private static final int PAY_TEXT_HEIGHT =
            MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ?
                    R.dimen.pay_text_height_sum : R.dimen.pay_text_height);

    /**
     * True while a popup message is visible; keyDown ignores OK on the pay button then, so a click
     * that dismisses a message can't start a second payment.
     */
    private boolean isResult;
    /**
     * Set only between onTabShown and onTabHide; request callbacks check it so result popups don't
     * appear after the tab is hidden.
     */
    private boolean tabShown;

    private ImageActor cardLogo;
    private EditTextActor amount;
    private EditTextActor cardNumber;
    private EditTextActor expireData;
    private EditTextActor cvCode;
    private EditTextActor phone;
    private TextActor payButton;
    private TextActor hintText;

    private ChangeFocusHelper changeFocus;

    public NBNCardRefillTab(PagerScreen host, String refillAmount, NBNCardPaymentCallback callback) {
        super(null);
        mHost = host;
        this.callback = callback;

        Household selectedHousehold = TheApplication.getAuthManager().getUser();
        houseHoldId = selectedHousehold != null ? selectedHousehold.getId() : -1;

        setLayoutWithGravity(true);

        // After the normal linear layout, each child is re-centred horizontally within this group,
        // honouring its margins.
        LinearGroup pager = new LinearGroup(null) {
            @Override
            public void onLayout(int l, int t) {
                super.onLayout(l, t);
                for (Actor actor : getActors()) {
                    Actor.getLayouter(actor).centerHorizontalWithMargins(this);
                }
            }
        };
        pager.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        pager.setMargin(0, 0, 0, DIVIDER);
        pager.setGravity(Gravity.CENTER_HORIZONTAL);
        pager.setOrientation(1);
        pager.setDividerSize(DIVIDER);
        addActor(pager);

        cardLogo = new ImageActor(null);
        cardLogo.setDesiredSize(CARD_ICON_WIDTH, CARD_ICON_HEIGHT);
        cardLogo.setScaleType(1);
        cardLogo.setImageResource(R.drawable.card_logo_color);
        pager.addActor(cardLogo);

        // Each column gets half the stage width, so labels and inputs split the row evenly.
        int emptySpace = (int)(mHost.getGlListener().getStage().width() / 2.0f);
        LinearGroup lg = new LinearGroup(null);
        lg.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        lg.setGravity(Gravity.TOP);
        lg.setOrientation(0);
        lg.setDividerSize(HOR_DIVIDER);
        pager.addActor(lg);

        LinearGroup descriptionPager = new LinearGroup(null);
        descriptionPager.setDesiredSize(emptySpace, Actor.WRAP_CONTENT);
        descriptionPager.setOrientation(1);
        descriptionPager.setDividerSize(VER_DIVIDER);
        lg.addActor(descriptionPager);

        LinearGroup dataPager = new LinearGroup(null);
        dataPager.setDesiredSize(emptySpace, Actor.WRAP_CONTENT);
        dataPager.setOrientation(1);
        dataPager.setDividerSize(VER_DIVIDER);
        lg.addActor(dataPager);

        // Labels go to descriptionPager and inputs to dataPager in the same order, so each label
        // lines up with its field through the shared VER_DIVIDER spacing.
        TextActor amountText = createTextActor(R.string.mobile_payment_refill_amount);
        descriptionPager.addActor(amountText);

        amount = EditTextFactory.getAmountEditText(null);
        // updateEditTextActor clears the text, so the prefilled amount must be set after it, not
        // before.
        amount = updateEditTextActor(amount);
        amount.setText(String.valueOf(refillAmount));
        dataPager.addActor(amount);

        TextActor cardNumberText = createTextActor(R.string.card_number);
        descriptionPager.addActor(cardNumberText);

        cardNumber = EditTextFactory.getCardNumberEditText(null);
        cardNumber = updateEditTextActor(cardNumber);
        dataPager.addActor(cardNumber);

        TextActor cardValidText = createTextActor(R.string.card_valid_thru);
        descriptionPager.addActor(cardValidText);

        expireData = EditTextFactory.getCardValidThruEditText(null);
        expireData = updateEditTextActor(expireData);
        dataPager.addActor(expireData);

        TextActor cardCVText = createTextActor(R.string.card_cv_code);
        descriptionPager.addActor(cardCVText);

        cvCode = EditTextFactory.getCardCVCodeEditText(null);
        cvCode = updateEditTextActor(cvCode);
        dataPager.addActor(cvCode);


        TextActor phoneText = createTextActor(R.string.send_check_phone);
        descriptionPager.addActor(phoneText);

        phone = EditTextFactory.getPhoneEditText(null);
        phone = updateEditTextActor(phone);
        dataPager.addActor(phone);

        // The user name is used as the phone only when checkPhone accepts it, i.e. exactly 10
        // characters; otherwise the phone field stays empty.
        String userPhone = selectedHousehold != null ? selectedHousehold.getUserName() : null;
        if (checkPhone(userPhone)) phone.setText(userPhone);

        payButton = new TextActor(null);
        payButton.setDesiredSize(Actor.WRAP_CONTENT, PAY_TEXT_HEIGHT);
        payButton.setText(R.string.sbol_payment);
        payButton.setFontSize(FONT_SIZE);
        payButton.setAlignment(TextActor.VAlignment.CENTER);
        pager.addActor(payButton);

        // A zero-height spacer; it adds one more DIVIDER gap between the pay button and the hint.
        Actor emptyActor = new EmptyActor();
        emptyActor.setDesiredSize(Actor.MATCH_PARENT, 0);
        pager.addActor(emptyActor);

        hintText = new TextActor(null);
        hintText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        hintText.setAlignment(BitmapFont.HAlignment.CENTER);
        hintText.setText(R.string.card_hint_text);
        hintText.setFontSize(HINT_FONT_SIZE);
        pager.addActor(hintText);

        changeFocus = new ChangeFocusHelper();

        // Focus order pairs each label with its input and ends with the pay button; index 0 starts
        // focus on the amount field.
        changeFocus.addFocusedItem(amountText, amount);
        changeFocus.addFocusedItem(cardNumberText, cardNumber);
        changeFocus.addFocusedItem(cardValidText, expireData);
        changeFocus.addFocusedItem(cardCVText, cvCode);
        changeFocus.addFocusedItem(phoneText, phone);
        changeFocus.addFocusedItem(payButton);

        changeFocus.changeFocus(0, true);
    }

    /**
     * Accepts only non-empty strings of exactly 10 characters; the characters themselves aren't
     * checked.
     */
    private boolean checkPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() == 10;
    }

    /**
     * The phone is left as entered so it can be reused for the next payment.
     */
    private void clearFields() {
        amount.setInputtedText("");
        cardNumber.setInputtedText("");
        expireData.setInputtedText("");
        cvCode.setInputtedText("");
    }

    private TextActor createTextActor(int textId) {
        TextActor textActor = new TextActor(null);
        textActor.setDesiredSize(Actor.MATCH_PARENT, PAY_TEXT_HEIGHT);
        textActor.setAlignment(BitmapFont.HAlignment.RIGHT);
        textActor.setAlignment(TextActor.VAlignment.CENTER);
        textActor.setFontStyle(TextActor.FontStyle.BOOK);
        textActor.setFontSize(FONT_SIZE);
        textActor.setText(textId);
        return textActor;
    }

    /**
     * Posted to the Gdx thread because it can be triggered from text-listener callbacks. When the
     * focused field is full, focus moves down one item and InputManager is told. If the new item
     * isn't an edit text (the pay button), keyboard focus is cleared. needRequesFocus is true from
     * onAfterTextChanged and false from keyUp on digit keys.
     */
    private void handleEditTextInput(final boolean needRequesFocus) {
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                EditTextActor focusedItem = changeFocus.getFocusedEditTextActor();
                if (focusedItem != null && focusedItem.getInputtedLength() == focusedItem.getMaxCount()) {
                    changeFocus.updateFocusedItem(1);
                    EditTextActor newFocusedItem = changeFocus.getFocusedEditTextActor();
                    InputManager.getInstance().onInputMethodChanged(newFocusedItem);
                    if (newFocusedItem == null)
                        InputManager.getInstance().clearFocus();
                    else {
                        if (needRequesFocus)
                            InputManager.getInstance().requestFocus(newFocusedItem, false);
                    }
                }
            }
        });
    }

    private void pay() {
        String yearString, monthString;
        int amountVal;
        try {
            // Empty or non-numeric input is logged and turned into 0, which fails the amount check
            // below.
            amountVal = Integer.valueOf(amount.getInputtedText());
        } catch (Exception e) {
            Log.w(Logger.GL, e);
            amountVal = 0;
        }

        String expireDateStr = expireData.getInputtedText();
        if (expireDateStr == null || expireDateStr.length() < EXPIRE_YEAR_LENGTH)
            monthString = "";
        else
            monthString = expireDateStr.substring(0, EXPIRE_MONTH_LENGTH);
        if (expireDateStr == null || expireDateStr.length() < EXPIRE_MONTH_LENGTH * EXPIRE_YEAR_LENGTH)
            yearString = "";
        else
            yearString = expireDateStr.substring(EXPIRE_YEAR_LENGTH, EXPIRE_YEAR_LENGTH * 2);

        String userPhone = phone.getInputtedText();

        // The phone error is shown whenever the phone is invalid, regardless of the other fields;
        // any other empty or invalid field makes pay() return without a message.
        if (!checkPhone(userPhone))
            PopupMessagesController.show(TextHelper.getString(R.string.error),
                    TextHelper.getString(R.string.incorrect_phone));

        if (amountVal <= 0
                || TextUtils.isEmpty(monthString)
                || TextUtils.isEmpty(yearString)
                || TextUtils.isEmpty(cardNumber.getInputtedText())
                || TextUtils.isEmpty(cvCode.getInputtedText()))
            return;

        if (!checkPhone(userPhone)) return;

        // The spinner is dismissed in both the error and the success callback.
        mHost.showSpinnerPopup();

        // The phone is sent with "7" in front of the 10 entered characters. The trailing `this`
        // argument is passed along with the receiver.
        RequestManager.cardPayment(amountVal, houseHoldId, cardNumber.getInputtedText(),
                monthString, yearString, cvCode.getInputtedText(), "7" + userPhone,
                new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode e, long callbackPayload, int state) {
                mHost.dismissSpinnerPopup();
                if (tabShown)
                    showMessage(TextHelper.getString(R.string.payment_card_error_title), e.getErrorText());
            }

            @Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long callbackPayload, int state) {
                mHost.dismissSpinnerPopup();
                if (callback != null) {
                    callback.onPay();
                    mHost.close();
                } else
                if (tabShown) {
                    clearFields();
                    showMessage(TextHelper.getString(R.string.payment_card_title_success), (String) result);
                }
            }
        }, this);
    }

    /**
     * A screen-type popup that closes on click; showing it fires onMessagesVisibleChanged, which
     * sets isResult.
     */
    private void showMessage(String headerText, String body) {
        PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(headerText)
                .setBodyText(body)
                .hideByClick(true)
                .build());
    }

    /**
     * Shared styling for every input: row height, left and centre alignment, empty text, font
     * size, and this tab as text listener, which drives auto-advance. It returns the same actor it
     * was given.
     */
    private EditTextActor updateEditTextActor(EditTextActor editTextActor) {
        editTextActor.setDesiredSize(Actor.MATCH_PARENT, PAY_TEXT_HEIGHT);
        editTextActor.setAlignment(BitmapFont.HAlignment.LEFT);
        editTextActor.setAlignment(TextActor.VAlignment.CENTER);
        editTextActor.setInputtedText("");
        editTextActor.setFontSize(FONT_SIZE);
        editTextActor.setTextListener(this);
        return editTextActor;
    }

    @Override
    public void onBeforeTextChanged(String text) {

    }

    @Override
    public void onAfterTextChanged(String text) {
        handleEditTextInput(true);
    }

    @Override
    public boolean keyDown(int keyCode, int repeatCount) {
        if (AndroidKeys.isVerticalKey(keyCode))
            // 19 is the "up" key code
            changeFocus.updateFocusedItem(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
        else if (AndroidKeys.isOkKey(keyCode) && !isResult && changeFocus.isFocused(payButton)) {
            pay();
            return true;
        } else
        if (AndroidKeys.isBackKey(keyCode) && InputManager.getInstance().hasKeyboard()) {
            InputManager.getInstance().clearFocus();
            return true;
        }

        return GdxHelper.keyDown(changeFocus.getFocusedEditTextActor(), keyCode, repeatCount) ||
                super.keyDown(keyCode, repeatCount);
    }

    @Override
    public boolean keyUp(int keyCode) {
        boolean res = GdxHelper.keyUp(changeFocus.getFocusedEditTextActor(), keyCode);
        res = res || super.keyUp(keyCode);
        if (AndroidKeys.isDigitKey(keyCode))
            handleEditTextInput(false);
        return res;
    }

    @Override
    public void onTabShown() {
        tabShown = true;
        PopupMessagesController.getInstance().addVisibilityListener(this);
    }

    @Override
    public void onTabHide() {
        tabShown = false;
        PopupMessagesController.getInstance().removeVisibilityListener(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onMessagesVisibleChanged(boolean visible) {
        isResult = visible;
        hintText.setVisibility(visible ? Actor.GONE : Actor.VISIBLE);
    }
}
