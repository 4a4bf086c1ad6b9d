/*
 * Runs a form that tops up an account by phone number. The constructor builds a two-field edit
 * list: the phone is filled in from the logged-in user's name and the amount starts empty. A
 * payment starts either when the form is submitted with done or when OK is pressed on the hint
 * popup that onTabShown raises. pay() shows the host's spinner and sends the phone and amount to
 * updateAccountByPhone. Both callbacks dismiss the spinner, and each shows a result popup only
 * while mTabShown is true. onTabHide clears that flag and hides both tagged popups.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.dramevan.NBNTV.R;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.edittextlist.EditTextList;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NBNMobileRefillTab extends LayoutGroup implements Tab {
    /**
     * Each popup this tab raises carries one of these two tags, so onTabHide can remove them all
     * with one call.
     */
    private static final String PAY_MSG_TAG = PopupMessage.makeTag(NBNMobileRefillTab.class, "PAY_MSG_TAG");
    private static final String HINT_MSG_TAG = PopupMessage.makeTag(NBNMobileRefillTab.class, "HINT_MSG_TAG");

    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_font_size);

    /**
     * Supplies the keyboard controller and the spinner, and the constructor dereferences it, so it
     * must not be null.
     */
    private NBNMobilePaymentsScreen mHost;
    private EditTextList mEditTextList;
    private EditTextActor mPhone;
    private EditTextActor mAmount;
    /**
     * A request can finish after the tab is hidden; this flag keeps result popups from appearing
     * over another tab.
     */
    private boolean mTabShown;

    public NBNMobileRefillTab(NBNMobilePaymentsScreen host) {
        super(null);

        mHost = host;
        setLayoutWithGravity(true);

        // setInitialData assigns mPhone and mAmount as well as building the items, so it has to
        // run here before pay() can read them.
        mEditTextList = new EditTextList(setInitialData(), host.getGlListener().getKeyboardController(), FONT_SIZE);
        mEditTextList.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mEditTextList.setGravity(Gravity.CENTER);
        mEditTextList.setMargin(0, 0, MiscHelper.getPixelDimen(R.dimen.payment_mobile_edit_text_list_bottom_margin), 0);
        mEditTextList.setDoneSubmitListener(new EditTextActor.EditorSubmitListener() {
            @Override
            public void onEditorSubmit(EditTextActor editTextActor) { pay(); }
        });
        addActor(mEditTextList);
    }

    /**
     * The logged-in user's name is used as the default phone number.
     */
    private static String getPhone() { return TheApplication.getAuthManager().getUser().getUserName(); }

    private void pay() {
        // The spinner stays up until either request callback dismisses it.
        mHost.showSpinnerPopup();

        // The typed digits get a "7" in front, so an input of "123" is sent as "7123".
        final String phone = "7" + mPhone.getInputtedText();
        int amount;
        try {
            // Any parse failure (empty text, letters, or a value too large for int) is logged and
            // the amount becomes 0; the request is still sent.
            amount = Integer.valueOf(mAmount.getInputtedText());
        } catch (Exception ex) {
            Log.w(Logger.GL, ex);
            amount = 0;
        }

        RequestManager.updateAccountByPhone(phone, amount, new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestError(BaseRequest<?> baseRequest, String identifier, ExceptionWithErrorCode ex,
                                          long requestID, int pagesLoaded) {
                mHost.dismissSpinnerPopup();

                // Request errors are shown under the hint tag, so onTabHide clears them too.
                if (mTabShown) PopupMessagesController.show(ex, HINT_MSG_TAG, PopupMessage.DEFAULT_TIMEOUT_MS);
            }

            @Override
            public void onGdxRequestFinished(BaseRequest<?> baseRequest, String identifier, Object payResult,
                                             long requestID, int pagesLoaded) {

                mHost.dismissSpinnerPopup();
                // The phone is stored only on success, and it is stored with the "7" prefix.
                SharedPrefs.setPaymentPhone(phone);

                if (mTabShown) {
                    // The success body is formatted with the prefixed phone number that was sent.
                    PopupMessagesController.show(TextHelper.getString(R.string.mobile_payment_refill_hint_ok_header),
                            TextHelper.getFmtString(R.string.mobile_payment_refill_hint_ok_body, phone),
                            HINT_MSG_TAG, PopupMessage.DEFAULT_TIMEOUT_MS);
                }
            }
        }, this);
    }

    /**
     * Besides returning the list items, this method creates and keeps the two input fields used by
     * pay().
     */
    private List<EditTextList.Item> setInitialData() {
        List<EditTextList.Item> items = new ArrayList<EditTextList.Item>();

        mPhone = EditTextFactory.getPhoneEditText(null);
        mPhone.setText(getPhone());

        mAmount = EditTextFactory.getAmountEditText(null);
        // The amount field starts empty, so a payment sent without typing an amount uses 0.
        mAmount.setInputtedText("");

        items.add(new EditTextList.Item(TextHelper.getString(R.string.mobile_payment_refill_phone), mPhone));
        items.add(new EditTextList.Item(TextHelper.getString(R.string.mobile_payment_refill_amount), mAmount));
        return items;
    }

    @Override
    public boolean keyDown(int keycode, int repeatCount) {
        // The edit list gets the key first, and the group handles it only if the list does not.
        return GdxHelper.keyDown(mEditTextList, keycode, repeatCount) || super.keyDown(keycode, repeatCount);
    }

    @Override
    public boolean keyUp(int keycode) { return GdxHelper.keyUp(mEditTextList, keycode) || super.keyUp(keycode); }

    @Override
    public void onTabShown() {
        // The flag is set before the popup opens, so a payment started from the popup can show its
        // result.
        mTabShown = true;

        PopupMessagesController.show(PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getString(R.string.mobile_payment_refill_pay_hint_header))
                .setBodyText(TextHelper.getString(R.string.mobile_payment_refill_pay_hint_body))
                .setTag(PAY_MSG_TAG)
                .setClickListener(new PopupMessage.MessageClickListener() {
                    @Override
                    public boolean onMessageClick(boolean okPressed, PopupMessage popupMessage) {
                        // Pressing OK on the hint popup starts the same payment as submitting the
                        // form.
                        if (okPressed) pay();
                        return false;
                    }
                })
                .setKeyListener(new PopupMessage.MessageKeyListener() {
                    @Override
                    public boolean onMessageKeyPressed(int keyCode, PopupMessage popupMessage) {
                        return false;
                    }
                })
                .build());
    }

    @Override
    public void onTabHide() {
        mTabShown = false;
        // Hides both the pay hint and any result or error popup still on screen.
        PopupMessagesController.hideAllTags(PAY_MSG_TAG, HINT_MSG_TAG);
    }

    @Override public void onResume() { }
    @Override public void onPause() { }
}
