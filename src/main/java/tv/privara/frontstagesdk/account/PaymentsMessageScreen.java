/*
 * Shows a full-screen payment message whose title, body, optional hint and bottom popup text
 * depend on a screen type passed in through ScreenConfigurator. onCreate first calls setParameters
 * to fill the string fields from that type and the configured message, then builds the labels and
 * the popup view from those strings, and onLayout stacks the labels from the top down. The Ok key
 * and Back both report to the configured Callback and then close the screen. On the
 * not-enough-money type, the first Ok only reveals a payment label, and only a later Ok reports.
 * The Callback may be null, in which case the screen just closes.
 */
package tv.privara.frontstagesdk.account;

import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextActor.FontStyle;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

public class PaymentsMessageScreen extends AbstractScreen {

    /**
     * Receives the outcome of the screen: onOk comes from the Ok key or from a click on the bottom
     * popup, and onCancel comes from Back. Each handler here calls it right before close().
     */
    public interface Callback {
        void onCancel();

        void onOk();
    }

    /**
     * Returns a fresh, empty configurator. A type that is never set stays at the int default 0,
     * which is UNDEFINED_ERROR.
     */
    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    private static final int TITLE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_msg_title_font_size);

    private static final int TEXT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_msg_text_font_size);
    
    private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_msg_hint_font_size);

    private static final int TITLE_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_title_top_margin);

    private static final int TEXT_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_text_top_margin);

    private static final int TEXT_HOR_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_text_hor_margin);

    private static final int HINT_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_hint_top_margin);

    /**
     * Height of the payment label, taken from a separate dimension resource when DeviceBrandHelper
     * reports that particular brand.
     */
    private static final int TEXT_HEIGHT = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ? R.dimen.pay_text_height_sum : R.dimen.pay_text_height);

    /**
     * These strings are filled by setParameters from the screen type and read once in onCreate.
     * Any string a type doesn't set stays null, and hintStr is set only for AUTO_PAYMENT_NO_CARD.
     */
    private String titleStr;

    private String textStr;

    private String hintStr;

    private String popupTitleStr;

    private String popupTextStr;

    /**
     * False until the first Ok on a NOT_ENOUGH_MONEY screen. After that, Ok reports to the
     * callback and closes.
     */
    private boolean paymentAgree;


    private TextActor titleText;

    private TextActor textText;

    private TextActor hintText;

    /**
     * Created GONE and made visible only by the first Ok on a NOT_ENOUGH_MONEY screen.
     */
    private TextActor paymentButton;
    
    public PaymentsMessageScreen(GLListener mainActivity) {
        super(mainActivity, false);
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // Narrows the base configuration to this screen's configurator. The cast assumes the
        // screen was opened with a PaymentsMessageScreen.ScreenConfigurator.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    @Override
    public boolean keyDown(int keyCode, int keyEvent) {
        return super.keyDown(keyCode, keyEvent);
    }

    @Override
    public boolean keyUp(int keyCode) {
        
        // Read on every key release, so the branch below follows the configurator's current type.
        int type = getScreenConfiguration().getScreenType();
        
        if (AndroidKeys.isOkKey(keyCode)) {
            // Two-step confirmation for NOT_ENOUGH_MONEY: the first Ok is consumed to show the
            // payment label and set the flag, so only a later Ok falls through to the callback.
            // Every other type reports on the first Ok.
            if (type == ScreenType.NOT_ENOUGH_MONEY && !paymentAgree) {
                // the first Ok only reveals the payment button
                paymentButton.setVisibility(Actor.VISIBLE);
                paymentAgree = true;
                return true;
            }

            // The null check lets a caller open the screen without a Callback, and the screen
            // still closes.
            Callback callback = getScreenConfiguration().getCallback();
            if (callback != null)
                callback.onOk();
            close();
            return true;
            
        }
        // Keys other than Ok go to the base handling unchanged.
        return super.keyUp(keyCode);
    }

    @Override
    public boolean onBackPressed() {
        // Back counts as cancel for every type. It is consumed by returning true after closing.
        Callback callback = getScreenConfiguration().getCallback();
        if (callback != null)
            callback.onCancel();
        close();
        return true;
    }
    
    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);

        setHubButton(true);
        setQuickChannelButton(true);
        // Must run before the actors are built, because every label and the popup read the strings
        // it sets.
        setParameters();
        
        titleText = new TextActor(null);
        titleText.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleText.setMargin(0, 0, 0, TITLE_TOP_MARGIN);
        titleText.setAlignment(HAlignment.CENTER);
        titleText.setFontStyle(FontStyle.BOLD);
        titleText.setFontSize(TITLE_FONT_SIZE);
        titleText.setText(titleStr);
        addActor(titleText);

        textText = new TextActor(null);
        textText.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textText.setMargin(TEXT_HOR_MARGIN, TEXT_HOR_MARGIN, 0, TEXT_TOP_MARGIN);
        textText.setAlignment(HAlignment.CENTER);
        textText.setFontSize(TEXT_FONT_SIZE);
        textText.setText(textStr);
        addActor(textText);
        
        hintText = new TextActor(null);
        hintText.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintText.setMargin(0, 0, 0, HINT_MARGIN);
        hintText.setAlignment(HAlignment.CENTER);
        hintText.setText(hintStr);
        hintText.setFontSize(HINT_FONT_SIZE);
        // hintStr is non-empty only for AUTO_PAYMENT_NO_CARD, so for the other types the hint is
        // GONE.
        hintText.setVisibility(TextUtils.isEmpty(hintStr) ? Actor.GONE : Actor.VISIBLE);
        addActor(hintText);
        
        
        paymentButton = new TextActor(null);
        paymentButton.setDesiredSize(LayoutParams.MATCH_PARENT, TEXT_HEIGHT);
        paymentButton.setMargin(0, 0, 0, HINT_MARGIN);
        paymentButton.setAlignment(HAlignment.CENTER);
        paymentButton.setText(R.string.saved_card_popup_title);
        paymentButton.setFontSize(HINT_FONT_SIZE);
        paymentButton.setFontStyle(FontStyle.BOLD);
        // Copies the active colour resource into the label's colour, so the label stands apart
        // from the plain hint text above it.
        MiscHelper.setColorFrom(paymentButton.getColor(), R.color.active_color);
        paymentButton.setVisibility(Actor.GONE);
        addActor(paymentButton);
        
        // The bottom popup uses popupTitleStr as its header and popupTextStr as its body. For the
        // three auto-payment types and the undefined-error type, the body is the empty string.
        PopupMessage msg = PopupMessage.getBuilder().setHeaderText(popupTitleStr)
                                            .setBodyText(popupTextStr)
                                            .build();

        PopupMessageView okButton = new PopupMessageView(null);
        PopupMessageView.updatePopupView(okButton, msg);
        // A click on the popup reports onOk and closes, whichever button was pressed. It skips the
        // NOT_ENOUGH_MONEY two-step that keyUp applies.
        okButton.setMessageViewClickListener(new PopupMessageView.MessageViewClickListener() {
            
            @Override
            public void onMessageClicked(boolean isPositiveButtonClicked) {
                Callback callback = getScreenConfiguration().getCallback();
                if (callback != null)
                    callback.onOk();
                close();
            }
        });
        addActor(okButton);
        
    }
    
    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        
        // Chains from the top: each label is placed below the previous one plus its own top
        // margin, in the order title, text, hint, payment label.
        LayoutGroup.getLayouter(titleText).alignExternalTop(this);
        LayoutGroup.getLayouter(textText).belowWithMargins(titleText);
        LayoutGroup.getLayouter(hintText).belowWithMargins(textText);
        LayoutGroup.getLayouter(paymentButton).belowWithMargins(hintText);
        
    }
    
    /**
     * Maps the screen type to the display strings. A type outside the six constants reaches
     * default and leaves every string null.
     */
    protected void setParameters() {
        int type = getScreenConfiguration().getScreenType();

        switch (type) {
            case ScreenType.NOT_ENOUGH_MONEY:
                titleStr = TextHelper.getString(R.string.payment_title_no_money);
                // Splits the server message onto new lines at each ". ". For example, "Balance is
                // low. Top up." becomes "Balance is low." and "Top up." on two lines. This type
                // needs a message set through setMsg.
                textStr = getScreenConfiguration().getMsg().replace(". ", ".\n");
                
                popupTitleStr = TextHelper.getUpperCaseString(R.string.payment);
                popupTextStr = TextHelper.getUpperCaseString(R.string.subscription_payment_description);
                break;

            case ScreenType.CREDIT_PAY:
                titleStr = TextHelper.getString(R.string.payment_title_credit);
                // Breaks the line after each ": " and before each occurrence of the fixed word in
                // the second replace, so the credit message wraps at those points. This type also
                // needs a message set through setMsg.
                textStr = getScreenConfiguration().getMsg().replace(": ", ":\n").replace(" Вы", "\nВы");
                
                popupTitleStr = TextHelper.getUpperCaseString(R.string.ok);
                popupTextStr = TextHelper.getUpperCaseString(R.string.confirmation_OK_description);
                break;
                
            case ScreenType.AUTO_PAYMENT_NO_CARD:
                titleStr = TextHelper.getString(R.string.auto_payments_add);
                textStr = TextHelper.getString(R.string.auto_payments_add_card);
                hintStr = TextHelper.getString(R.string.my_cards_text);
                
                popupTitleStr = TextHelper.getUpperCaseString(R.string.ok);
                // Empty body, so the popup is built from the Ok header text alone.
                popupTextStr = "";
                break;

            case ScreenType.AUTO_PAYMENT_WRONG_AMMOUNT:
                titleStr = TextHelper.getString(R.string.payment_card_error_title);
                textStr = TextHelper.getString(R.string.auto_payments_wrong_ammount);
                
                popupTitleStr = TextHelper.getUpperCaseString(R.string.ok);
                popupTextStr = "";
                break;

            case ScreenType.AUTO_PAYMENT_WRONG_DATE:
                titleStr = TextHelper.getString(R.string.payment_card_error_title);
                textStr = TextHelper.getString(R.string.auto_payments_wrong_date);
                
                popupTitleStr = TextHelper.getUpperCaseString(R.string.ok);
                popupTextStr = "";
                break;

            case ScreenType.UNDEFINED_ERROR:
                titleStr = TextHelper.getString(R.string.unknown_error);
                // Shown as given, without the line splitting used for the credit and no-money
                // types. It stays null if setMsg was never called.
                textStr = getScreenConfiguration().getMsg();
                
                popupTitleStr = TextHelper.getUpperCaseString(R.string.ok);
                popupTextStr = "";
                break;

            default:
                break;
        }
    }
    
    /**
     * Fluent holder passed to the screen, where each setter returns this so calls chain. For
     * example:
     * getConfigurator().setScreenType(ScreenType.CREDIT_PAY).setMsg(text).setCallback(cb).
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private Callback callback;

        private int screenType;

        private String msg;

        public ScreenConfigurator setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Callback getCallback() {
            return callback;
        }

        /**
         * For more information look at {@link ScreenType}
         * @param screenType Screen type.
         */
        public ScreenConfigurator setScreenType(int screenType) {
            this.screenType = screenType;
            return this;
        }

        public int getScreenType() {
            return screenType;
        }

        /**
         * Message text shown on the credit, not enough money and undefined error screens.
         * @param msg Message text.
         */
        public ScreenConfigurator setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Type of the message shown by the screen.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenType {

        /**
         * The values are not in case order: CREDIT_PAY is 1 and NOT_ENOUGH_MONEY is 2.
         * UNDEFINED_ERROR is 0, which matches the int default of an unset configurator. Source
         * retention means nothing checks the passed int at runtime.
         */
        int UNDEFINED_ERROR = 0;

        int NOT_ENOUGH_MONEY = 2;
        
        int CREDIT_PAY = 1;

        int AUTO_PAYMENT_NO_CARD = 3;
        
        int AUTO_PAYMENT_WRONG_AMMOUNT = 4;
        
        int AUTO_PAYMENT_WRONG_DATE = 5;
    }
}
