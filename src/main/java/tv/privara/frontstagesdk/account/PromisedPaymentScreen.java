/*
 * Shows the user's promised-payment state and lets them activate one. onCreate builds two hidden
 * labels and a spinner, then sends a status request. Both that request and the activation request
 * answer through onRequestFinished or onRequestError, and the isActivate flag tells which request
 * a response belongs to. A finished response sets a title, then branches on whether a payment is
 * available, already active or neither. Each branch opens a popup whose choice starts activation,
 * opens the payment methods screen or closes this screen. Requests owned by the screen are
 * cancelled when its view hides.
 */
package tv.privara.frontstagesdk.account;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.PromisedPaymentStatus;
import tv.privara.frontstagesdk.model.PromisedPaymentStatus.ActivePromisedPayment;
import tv.privara.frontstagesdk.model.PromisedPaymentStatus.Parameters;
import tv.privara.frontstagesdk.model.PromisedPaymentStatus.PromisedPaymentAvailable;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextActor.FontStyle;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessage.MessageClickListener;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class PromisedPaymentScreen extends AbstractScreen {
    
    private static final int HOR_MARGIN = MiscHelper.getPixelDimen(R.dimen.promised_payment_hor_margin);
    
    private static final int TOP_MARGIN1 = MiscHelper.getPixelDimen(R.dimen.promised_payment_top_margin1);
    
    private static final int TOP_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.promised_payment_top_margin2); 
    
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_services_font_size);
    
    private static final int SMALL_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_services_hint_font_size);
    
    /**
     * Shown from creation while the first status request runs. It is hidden on any response or
     * error and is not shown again for the activation request.
     */
    private Spinner mSpinner;
    
    private TextActor titleMsg;
    
    private TextActor infoMsg;
    
    /**
     * Set right after each request is issued: false for the status query and true for activation.
     * onRequestFinished reads it to choose its texts, because both requests share that callback.
     */
    private boolean isActivate;
    
    public PromisedPaymentScreen(GLListener glListener) {
        super(glListener);
    }
    
    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);

        // header
        setHubButton(true);
        setQuickChannelButton(true);
        
        titleMsg = new TextActor(null);
        titleMsg.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleMsg.setGravity(Gravity.TOP);
        titleMsg.setAlignment(HAlignment.CENTER);
        titleMsg.setMargin(HOR_MARGIN, HOR_MARGIN, 0, TOP_MARGIN1);
        titleMsg.setFontStyle(FontStyle.BOLD);
        titleMsg.setFontSize(FONT_SIZE);
        // Both labels start GONE and become visible only through onRequestFinished with a non-null
        // response.
        titleMsg.setVisibility(Actor.GONE); 
        addActor(titleMsg);
        
        infoMsg = new TextActor(null);
        infoMsg.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoMsg.setGravity(Gravity.CENTER_VERTICAL);
        infoMsg.setAlignment(HAlignment.CENTER);
        infoMsg.setMargin(0, 0, 0, TOP_MARGIN2);
        infoMsg.setFontStyle(FontStyle.BOOK);
        infoMsg.setFontSize(SMALL_FONT_SIZE);
        infoMsg.setVisibility(Actor.GONE); 
        addActor(infoMsg);
        
        mSpinner = Spinner.createDefault(Spinner.Style.LARGE, true);
        addActor(mSpinner);
        
        // Sent last, after the spinner and labels exist, because the response callbacks touch
        // them.
        getPromisedPaymentStatus();
        
    }
    
    @Override
    public void onRequestError(BaseRequest<?> request, String methodName, ExceptionWithErrorCode error,
            long elapsedTime, int statusCode) {            
        // An error hides the spinner and shows the error in a popup. The hidden labels stay
        // hidden.
        mSpinner.setVisibility(Actor.INVISIBLE);
        showError(error);
    }
    
    @Override
    public void onRequestFinished(BaseRequest<?> request, String methodName, Object response,
            long elapsedTime, int statusCode) {
        // Hidden first, so it disappears even when the response is null or lacks parameters.
        mSpinner.setVisibility(Actor.INVISIBLE);
        
        PromisedPaymentStatus result = (PromisedPaymentStatus) response;
        // A null response leaves both labels hidden and shows no popup.
        if (result != null) {
            String message = result.getMessage();
            if (TextUtils.isEmpty(message)) {
                // Fallback title when the server message is empty: the activation-success text
                // after an activation, otherwise the error text for the status query.
                message = TextHelper.getString(isActivate ? R.string.activated_payment_text : R.string.promised_payment_error_msg);
            }
            
            titleMsg.setText(TextHelper.upperCaseString(message));
            titleMsg.setVisibility(Actor.VISIBLE);
            
            final PromisedPaymentAvailable promisedPaymentAvailable = result.getPromisedPaymentAvailable();
            final ActivePromisedPayment activePromisedPayment = result.getActivePromisedPayment();
            
            // Availability is checked before the active state, so a response flagged as both
            // available and active takes this branch.
            if (promisedPaymentAvailable.isAvailable()) {
                // payment available
                if (promisedPaymentAvailable.getParametersList() == null || promisedPaymentAvailable.getParametersList().isEmpty()
                        || promisedPaymentAvailable.getParametersList().get(0) == null)
                    return;
                
                // Only the first parameters entry is used. A null or empty list, or a null first
                // entry, returns above with just the title shown and no popup.
                Parameters parameters = promisedPaymentAvailable.getParametersList().get(0);
                // Formats the name, the valid-until date as day-month-year and the available sum,
                // then upper-cases the result like the title.
                infoMsg.setText(TextHelper.upperCaseString(TextHelper.getFmtString(R.string.promised_payment_info_msg,
                        parameters.getName(), TimeHelper.getDateFormatter_ddMMyyyy().format(parameters.getValidUntil()),
                        parameters.getSumAvailable())));
                infoMsg.setVisibility(Actor.VISIBLE);
                showPopupMessage(R.string.promised_payment_active_title, R.string.promised_payment_active_msg, new MessageClickListener() {

                    @Override
                    public boolean onMessageClick(boolean isPositiveButtonClicked, PopupMessage popupMessage) {
                        // Agreeing starts activation. Its response comes back into
                        // onRequestFinished with isActivate true, and is shown by the active
                        // branch if the server reports the payment as active.
                        if (isPositiveButtonClicked)
                            activatePromisedPayment();
                        return false;
                    }
                });
                
            } else if (activePromisedPayment.isActive()) {
                // payment active
                if (activePromisedPayment.getParametersList() == null || activePromisedPayment.getParametersList().isEmpty()
                        || activePromisedPayment.getParametersList().get(0) == null)
                    return;
                
                Parameters parameters = activePromisedPayment.getParametersList().get(0);
                
                String infoMsgStr;
                // Uses the same three values, but after an activation the wording comes from the
                // activated-payment string rather than the status one.
                if (!isActivate) 
                    infoMsgStr = TextHelper.getFmtString(R.string.promised_payment_info_msg,
                        parameters.getName(), TimeHelper.getDateFormatter_ddMMyyyy().format(parameters.getValidUntil()),
                        parameters.getSumAvailable());
                else
                    infoMsgStr = TextHelper.getFmtString(R.string.activated_payment_info_msg,
                        parameters.getName(), TimeHelper.getDateFormatter_ddMMyyyy().format(parameters.getValidUntil()),
                        parameters.getSumAvailable());
                infoMsg.setText(TextHelper.upperCaseString(infoMsgStr));
                infoMsg.setVisibility(Actor.VISIBLE);
                // The popup title and body also switch on isActivate. In both cases a positive
                // click opens the payment methods screen.
                showPopupMessage(isActivate ? R.string.activated_payment_available_title : R.string.promised_payment_available_title,
                        isActivate ? R.string.activated_payment_available_msg : R.string.promised_payment_available_msg,
                         new MessageClickListener() {

                    @Override
                    public boolean onMessageClick(boolean isPositiveButtonClicked, PopupMessage popupMessage) {
                        if (isPositiveButtonClicked) {
                            GLIntent intent = GLListener.getScreenFactory().createPaymentMethodsScreenIntent();
                            startScreen(intent);
                        }
                        return false;
                    }
                });
                
            } else {
                // payment not available
                showPopupMessage(R.string.promised_payment_not_available_title, R.string.promised_payment_not_available_msg,
                        new MessageClickListener() {

                    @Override
                    public boolean onMessageClick(boolean isPositiveButtonClicked, PopupMessage popupMessage) {
                        // Only the negative choice closes the screen. A positive click leaves the
                        // screen open with its title shown.
                        if (!isPositiveButtonClicked) {
                            PromisedPaymentScreen.this.close();                            
                        }
                        return false;
                    }
                });
            }
        }
    }
    
    /**
     * Passes this screen both to the result receiver and as the request owner, which is what
     * onHideView cancels by.
     */
    private void getPromisedPaymentStatus() {
        RequestManager.getPromisedPaymentStatus(new GdxRequestResultReceiver(this), this);
        isActivate = false;
    }
    
    private void activatePromisedPayment() {
        RequestManager.activatePromisedPayment(new GdxRequestResultReceiver(this), this);
        isActivate = true;
    }
    
    /**
     * Builds a SCREEN-type popup from two string resources, upper-casing both, with the listener
     * that decides what each button does.
     */
    private void showPopupMessage(int headerText, int descrText, MessageClickListener listener) {
        PopupMessage popupMessage = PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getUpperCaseString(headerText))
                .setBodyText(TextHelper.getUpperCaseString(descrText))
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setClickListener(listener)
                .build();
        
        PopupMessagesController.show(popupMessage);
    }
    
    /**
     * Error popups take their header and body from the exception unchanged and are built with
     * hideByClick(false).
     */
    private void showError(ExceptionWithErrorCode error) {
        PopupMessage popupMessage = PopupMessage.getBuilder()
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(error.getErrorHeader())
                .setBodyText(error.getErrorText())
                .hideByClick(false)
                .build();
        
        PopupMessagesController.getInstance().showMessage(popupMessage);
    }
    
    @Override
    public void onShowView() {
        super.onShowView();
    }
    
    @Override
    public void onHideView() {
        super.onHideView();
        // Cancels every request owned by this screen, so neither the status query nor an
        // activation still in flight is delivered after the view hides.
        RequestManager.cancelRequestsByOwner(this);
    }
    
    private void startCostsScreen() {
        GLIntent intent = GLListener.getScreenFactory().createCostsScreenIntent();
        startScreen(intent);
    }
    
    @Override
    public boolean canBePushedOnStack() {
        // Opts this screen out of being pushed on the screen stack.
        return false;
    }

}
