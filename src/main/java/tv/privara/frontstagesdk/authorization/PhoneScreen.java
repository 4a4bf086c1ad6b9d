/*
 * Shows a phone-number entry screen: a bold label and a phone input sit side by side in a centered
 * row, with a spinner hidden until a request is pending. Submitting the input checks its length
 * against the configurator, then either shows an invalid-phone popup or hands the number and this
 * screen's result receiver to the configurator's onSubmit and locks the input. The request
 * callbacks unlock the input and show an error or success popup. Dismissing either popup brings
 * the start hint back. The screen configuration must be a subclass of the nested
 * ScreenConfigurator, because getScreenConfiguration casts to it.
 */
package tv.privara.frontstagesdk.authorization;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.input.InputType;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class PhoneScreen extends AbstractScreen implements EditTextActor.EditorSubmitListener, EditTextActor.FocusListener {
	/**
	 * Each kind of popup gets its own tag, so popups of one kind can be hidden without touching
	 * the others.
	 */
	private static final String REG_MSG_TAG = PopupMessage.makeTag(PhoneScreen.class, "REG_MSG_TAG");
	private static final String ID_PHN_MSG_TAG = PopupMessage.makeTag(PhoneScreen.class, "ID_PHN_MSG_TAG");
	private static final String ERR_MSG_TAG = PopupMessage.makeTag(PhoneScreen.class, "ERR_MSG_TAG");
	private static final String SUSSC_MSG_TAG = PopupMessage.makeTag(PhoneScreen.class, "SUSSC_MSG_TAG");
	/**
	 * All four tags are hidden together when the view is hidden.
	 */
	private static final String[] ALL_MSG_TAGS = {
			REG_MSG_TAG, ID_PHN_MSG_TAG, ERR_MSG_TAG, SUSSC_MSG_TAG
	};
	/**
	 * Every tag except the start hint's; these popups are cleared when the input gains focus, so
	 * the start hint stays up.
	 */
	private static final String[] ADDITIONAL_MSG_TAGS = {
			ID_PHN_MSG_TAG, ERR_MSG_TAG, SUSSC_MSG_TAG
	};
	private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.material_font_size_headline);
	private static final int PHONE_LABEL_MARGIN = MiscHelper.getPixelDimen(R.dimen.phone_label_margin);
	
	/**
	 * Created in onCreate; the key, back and callback handlers read them, so onCreate must run
	 * before any of those.
	 */
	private EditTextActor mPhone;
	private TextActor mLabel;
	private Spinner mSpinner;
	
	public PhoneScreen(GLListener listener) {
		super(listener, false);
	}
	
	@Override
	protected PhoneScreen.ScreenConfigurator getScreenConfiguration() {
		// Throws ClassCastException if the configured object is not a
		// PhoneScreen.ScreenConfigurator.
		return (ScreenConfigurator)super.getScreenConfiguration();
	}
	
	@Override
	public boolean keyDown(int keycode, int character) {
		// The phone input sees each key first, and the screen handles it only if the input does
		// not consume it.
		return mPhone.keyDown(keycode, character) || super.keyDown(keycode, character);
	}
	
	@Override
	public boolean keyUp(int keycode) {
		final PopupMessagesController msgController = PopupMessagesController.getInstance();
		// Checked before the key reaches the input, so the invalid-phone popup is hidden only if
		// it was already showing when the key arrived.
		final boolean isShowIDPhnMsg = msgController.hasMessages(ID_PHN_MSG_TAG);
		
		if (mPhone.keyUp(keycode)) {
			// Once the user edits the number, the earlier error and success popups no longer
			// apply.
			PopupMessagesController.hideAllTags(
					ERR_MSG_TAG,
					SUSSC_MSG_TAG);
			if (isShowIDPhnMsg) {
				PopupMessagesController.hideAllTags(ID_PHN_MSG_TAG);
			}
			return true;
		}
		
		return super.keyUp(keycode);
	}
	
	@Override
	public boolean onTwoFingersAction(int count) {
		// Two-finger gestures are always consumed and do nothing on this screen.
		return true;
	}
	
	@Override
	public boolean onBackPressed() {
		// While the spinner shows a pending request, back is swallowed so the user cannot leave
		// mid-request.
		if (mSpinner.isVisible()) {
			return true;
		}
		
		return super.onBackPressed();
	}
	
	//-------------------------------------------------
	// EditorSubmitListener
	//-------------------------------------------------
	
	@Override
	public void onEditorSubmit(EditTextActor editor) {
		final String phone = editor.getInputtedText();
		
		// With the default length of 10, "12345" (5 characters) shows the invalid-phone hint,
		// while a 10-character number is submitted.
		if (phone.length() < getScreenConfiguration().getPhoneLength()) {
			showInvalidPhoneHint();
		}
		else {
			// The request is started first, and then the input is locked and the spinner shown
			// until a callback unlocks them.
			getScreenConfiguration().onSubmit(phone, getResultReceiver());
			onChangeRegisterState(true);
		}
	}
	
	//-------------------------------------------------
	// FocusListener
	//-------------------------------------------------
	
	@Override
	public void onFocusChanged(boolean isFocused) {
		// Losing focus leaves the popups as they are.
		if (isFocused) {
			PopupMessagesController.hideAllTags(ADDITIONAL_MSG_TAGS);
		}
	}
	
	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		
		setQuickChannelButton(false);
		setHubButton(false);
		showTime(false);
		
		// A centered, baseline-aligned row, so the label text and the phone text share a baseline,
		// with PHONE_LABEL_MARGIN between them.
		final LinearGroup linearGroup = new LinearGroup(null);
		linearGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		linearGroup.setBaseLineAligned(true);
		linearGroup.setDividerSize(PHONE_LABEL_MARGIN);
		linearGroup.setGravity(Gravity.CENTER);
		addActor(linearGroup);
		
		mLabel = new TextActor(null);
		mLabel.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		// The label is kept at least as tall as an edit text's minimum height so it lines up with
		// the input beside it.
		mLabel.setMinimumSize(0, MiscHelper.getPixelDimen(R.dimen.edittext_min_height));
		mLabel.setFontStyle(TextActor.FontStyle.BOLD);
		mLabel.setFontSize(FONT_SIZE);
		mLabel.setAlignment(TextActor.VAlignment.CENTER);
		mLabel.setText(TextHelper.getString(R.string.registration_phone));
		MiscHelper.setColorFrom(mLabel.getColor(), R.color.active_color);
		linearGroup.addActor(mLabel);
		
		mPhone = new EditTextActor(null);
		mPhone.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mPhone.setFontStyle(TextActor.FontStyle.BOLD);
		mPhone.setFontSize(FONT_SIZE);
		// The configurator supplies the formatting of the number as it is typed.
		mPhone.setTextTransformerFactory(getScreenConfiguration().getPhoneTextTransformerFactory());
		mPhone.setInputType(InputType.PHONE);
		mPhone.setAlignment(TextActor.VAlignment.CENTER);
		// The input accepts no more characters than the submit check requires, so a full input
		// passes that check.
		mPhone.setMaxCount(getScreenConfiguration().getPhoneLength());
		mPhone.setEditorSubmitListener(this);
		mPhone.setIsDrawDecorator(false);
		mPhone.setFocusListener(this);
		MiscHelper.setColorFrom(mPhone.getColor(), R.color.active_color);
		// Runs after the base setup so a configurator can override any of those settings.
		getScreenConfiguration().extraInit(mPhone);
		linearGroup.addActor(mPhone);
		
		mSpinner = new Spinner(null);
		mSpinner.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mSpinner.setSpinnerStyle(Spinner.Style.LARGE);
		mSpinner.setGravity(Gravity.CENTER);
		// GONE until a submit; its visibility is also what onBackPressed tests.
		mSpinner.setVisibility(Actor.GONE);
		addActor(mSpinner);
	}

	@Override
	public void onShowView() {
		super.onShowView();
		showStartHint();
		// Long-back handling is off while this screen is shown and is turned back on in
		// onHideView.
		mListener.setIsHandleLongBack(false);
	}
	
	@Override
	public void onHideView() {
		super.onHideView();
		PopupMessagesController.hideAllTags(ALL_MSG_TAGS);
		PopupMessagesController.getInstance().fadeMessages(true, true);
		mListener.setIsHandleLongBack(true);	
	}
	
	//-------------------------------------------------
	// Request callbacks
	//-------------------------------------------------
	
	@Override
	public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
		// Both callbacks unlock the input before showing their popup.
		onChangeRegisterState(false);
		showErrorHint(error);
	}
	
	@Override
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
		onChangeRegisterState(false);
		showSuccessHint();
	}
	
	//-------------------------------------------------
	// Private
	//-------------------------------------------------
	
	private void onChangeRegisterState(boolean isRegister) {
		PopupMessagesController.getInstance().fadeMessages(!isRegister, true);
		mSpinner.setVisibility(isRegister ? Actor.VISIBLE : Actor.GONE);
		// While a request is pending the input ignores touch, and the input and label are drawn at
		// half alpha (0.5) to look disabled.
		mPhone.touchable = !isRegister;
		// alpha channel of the color
		mPhone.color.a = isRegister ? 0.5f : 1.0f;
		mLabel.color.a = isRegister ? 0.5f : 1.0f;
	}
	
	private void showErrorHint(final ExceptionWithErrorCode exception) {
		PopupMessagesController.show(PopupMessage.getBuilder().
				setHeaderText(exception.getErrorHeader()).
				setBodyText(exception.getErrorText()).
				setTag(ERR_MSG_TAG).
				setClickListener(new PopupMessage.MessageClickListener() {
					@Override
					public boolean onMessageClick(boolean dismissed, PopupMessage message) {
						// When the user dismisses a network-unavailable error, Wi-Fi settings are
						// opened, then the shared listener restores the start hint.
						if (exception.isNetworkUnavailableError() && dismissed) {
							getGlListener().startAndroidWifiSettings();
						}
						return mMessageClickListener.onMessageClick(dismissed, message);
					}
				}).
				build());
	}
	
	private void showInvalidPhoneHint() {
		final String header = getScreenConfiguration().getErrorHint();
		final String body = getScreenConfiguration().getErrorInvalidPhoneBody();
		PopupMessagesController.show(PopupMessage.getBuilder().setHeaderText(header).setBodyText(body).
				setTag(ID_PHN_MSG_TAG).setClickListener(mMessageClickListener).build());
	}
	
	private void showStartHint() {
		final String header = getScreenConfiguration().getStartHint();
		final String body = getScreenConfiguration().getStartHintBody();
		PopupMessagesController.show(PopupMessage.getBuilder().setHeaderText(header).setBodyText(body).
				setTag(REG_MSG_TAG).hideByClick(false).build());
	}
	
	private void showSuccessHint() {
		final String header = getScreenConfiguration().getSuccessHint();
		final String body = getScreenConfiguration().getSuccessHintBody();
		PopupMessagesController.show(PopupMessage.getBuilder().setHeaderText(header).setBodyText(body).
				setTag(SUSSC_MSG_TAG).setClickListener(mMessageClickListener).build());
	}
	
	/**
	 * Shared by the error, invalid-phone and success popups. On dismissal it queues showStartHint
	 * with post instead of calling it directly, and returns true. Otherwise it returns false.
	 */
	private PopupMessage.MessageClickListener mMessageClickListener = new PopupMessage.MessageClickListener() {
		@Override
		public boolean onMessageClick(boolean dismissed, PopupMessage message) {
			if (dismissed) {
				post(new Runnable() {
					@Override
					public void run() {
						showStartHint();						
					}
				});
				return true;
			}
			return false;
		}
	};

	/**
	 * Subclasses supply the submit action and the start and success texts. The error texts, the
	 * required phone length and the text transformer have defaults that can be overridden.
	 */
	public static abstract class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
		public static final int DEFAULT_PHONE_LENGTH = 10;
		
		public abstract void onSubmit(String phone, RequestResultReceiver requestReceiver);
		
		public abstract String getStartHint();
		public abstract String getStartHintBody();
		
		public abstract String getSuccessHint();
		public abstract String getSuccessHintBody();
		
		public void extraInit(EditTextActor actor) {}
		
		public String getErrorHint() {
			return TextHelper.getString(R.string.registration_hint_error_title);
		}
		
		public int getPhoneLength() {
			return DEFAULT_PHONE_LENGTH;
		}
		
		public String getErrorInvalidPhoneBody() {
			return TextHelper.getString(R.string.registration_enter_phone_error_hint);
		}
		
		public PhoneTextTransformerFactory getPhoneTextTransformerFactory() {
			return new PhoneTextTransformerFactory();
		}
	}
}
