/*
 * Builds preconfigured EditTextActor input fields for card numbers, dates, amounts, PINs, IPv4
 * addresses, channel numbers, logins and similar values. Every builder starts from an actor with
 * null text and sets its size, input type, character limit and submit listener. Form-style fields
 * take the parent's width, format digits through a mask whose placeholder count equals the field's
 * limit, and turn off the decorator. Compact bold fields set their font first, then measure a
 * sample string with that font to get a fixed width, and align text to the bottom. Channel fields
 * share one auto-submitter that adds a delayed submit.
 */
package tv.privara.frontstagesdk.widget.factrories;

import android.text.TextUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.authorization.PhoneTextTransformerFactory;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.InputType;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.input.edittext.MaskTextTransformerFactory;
import tv.privara.frontstagesdk.widget.input.edittext.PasswordWithMaskTextTransformerFactory;

public class EditTextFactory {
	
	public static final int PIN_COUNT = 4;
	public static final int LONG_PIN_COUNT = 8;
	private static final int CHANNEL_NUMBER_COUNT = 3;
	public static final int CONTRACT_MAX_COUNT = 18;
	private static final int SUBCRIPTION_CONFIRMATION_NUMBER_COUNT = 1;
	private static final int CARD_CVCODE_MAX_COUNT = 3;
	private static final int LOGIN_AND_PIN_COUNT = 17;
	/**
	 * Each masked field's limit equals the number of '#' in its mask: card and contract use
	 * 4+4+4+6 = 18, valid-thru "##/##" uses 4, date "##/##/####" uses 8, and amount uses five
	 * placeholders before the currency.
	 */
	private static final int CARD_NUMBER_MAX_COUNT = 18;
	private static final int CARD_VALID_THRU_MAX_COUNT = 4;
	private static final int DATE_MAX_COUNT = 8;
	private static final int AMOUNT_MAX_COUNT = 5;
	
	/**
	 * Resolved once, when the class loads, from a DP-scaled headline dimension, and applied only
	 * to login fields.
	 */
	private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.material_font_size_headline);
	
	private static int IPV4_COUNT = 15;
	
	public static EditTextActor getCardNumberEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		et.setTextTransformerFactory(new MaskTextTransformerFactory("#### #### #### ######"));
		et.setInputType(InputType.DIGITS);
		// The limit counts digits only, so the mask's separator spaces do not use up any of the
		// 18.
		et.setMaxCount(CARD_NUMBER_MAX_COUNT);
		et.setEditorSubmitListener(listener);
		et.setIsDrawDecorator(false);
		return et;
	}
	
	public static EditTextActor getPhoneEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		et.setTextTransformerFactory(new PhoneTextTransformerFactory());
		et.setInputType(InputType.PHONE);
		// The literal 10 limits the digits typed, and PhoneTextTransformerFactory supplies the
		// display formatting.
		et.setMaxCount(10);
		et.setEditorSubmitListener(listener);
		et.setIsDrawDecorator(false);
		return et;
	}
	
	public static EditTextActor getCardValidThruEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		et.setTextTransformerFactory(new MaskTextTransformerFactory("##/##"));
		et.setInputType(InputType.DIGITS);
		et.setMaxCount(CARD_VALID_THRU_MAX_COUNT);
		et.setEditorSubmitListener(listener);
		et.setIsDrawDecorator(false);
		return et;
	}
	
	public static EditTextActor getCardCVCodeEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		// The transformer receives the actor itself together with the same limit of 3 that is set
		// as the max count below.
		et.setTextTransformerFactory(new PasswordWithMaskTextTransformerFactory(et, CARD_CVCODE_MAX_COUNT));
		et.setInputType(InputType.DIGITS);
		et.setMaxCount(CARD_CVCODE_MAX_COUNT);
		et.setEditorSubmitListener(listener);
		et.setIsDrawDecorator(false);
		return et;
	}
	
	public static EditTextActor getDateEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		et.setTextTransformerFactory(new MaskTextTransformerFactory("##/##/####"));
		et.setInputType(InputType.DIGITS);
		et.setMaxCount(DATE_MAX_COUNT);
		et.setEditorSubmitListener(listener);
		et.setIsDrawDecorator(false);
		return et;
	}
	
	public static EditTextActor getAmountEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		// The currency from TextHelper is added after the five digit placeholders, so it appears
		// as a fixed suffix.
		et.setTextTransformerFactory(new MaskTextTransformerFactory("#####" + TextHelper.getCurrency()));
		et.setInputType(InputType.DIGITS);
		et.setMaxCount(AMOUNT_MAX_COUNT);
		et.setEditorSubmitListener(listener);
		et.setIsDrawDecorator(false);
		return et;
	}
	
	public static EditTextActor getPinEditText(EditTextActor.EditorSubmitListener listener) {
		return getPinEditText(PIN_COUNT, listener);
	}
	
	/**
	 * Font style and size must be set before calcPinWidth runs, because the width is measured with
	 * the actor's current font, and moving them later would size the field for a different font.
	 */
	public static EditTextActor getPinEditText(int maxDigitsCount, EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setFontStyle(TextActor.FontStyle.BOLD);
		et.setResourceFontSize(R.dimen.edittext_font_size);
		int width = calcPinWidth(et, maxDigitsCount);
		et.setDesiredSize(width, Actor.WRAP_CONTENT);
		et.setAlignment(TextActor.VAlignment.DOWN);
		et.setMaxCount(maxDigitsCount);
		et.setInputType(InputType.PIN);
		et.setAutoSubmitter(true);
		et.setEditorSubmitListener(listener);
		return et;
	}
	
	public static EditTextActor getIpv4AddressEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setFontStyle(TextActor.FontStyle.BOLD);
		et.setResourceFontSize(R.dimen.edittext_font_size);
		
		int width = calcIPv4Width(et);
		et.setDesiredSize(width, Actor.WRAP_CONTENT);
		et.setAlignment(TextActor.VAlignment.DOWN);
		et.setMaxCount(IPV4_COUNT);
		et.setInputType(InputType.IPV4);
		et.setEditorSubmitListener(listener);
		
		return et;
	}
	
	public static EditTextActor getChannelNumberEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setFontStyle(TextActor.FontStyle.BOLD);
		et.setResourceFontSize(R.dimen.edittext_font_size);
		
		int width = calcChannelWidth(et);
		et.setDesiredSize(width, Actor.WRAP_CONTENT);
		et.setAlignment(TextActor.VAlignment.DOWN);
		et.setMaxCount(CHANNEL_NUMBER_COUNT);
		et.setInputType(InputType.DIGITS);
		// Every channel field receives the same shared submitter instance rather than the boolean
		// flag used by the PIN fields.
		et.setAutoSubmitter(sChannelNumberAutoSubmitter);
		et.setEditorSubmitListener(listener);
		return et;
	}
	/**
	 * One instance serves every channel field built here, and its own class declares only a
	 * constant.
	 */
	private static ChannelNumberAutoSubmitter sChannelNumberAutoSubmitter = new ChannelNumberAutoSubmitter();
	
	/**
	 * Keeps a nonzero timeout from MaxLengthSubmitter unchanged. When that timeout is 0, it
	 * returns AUTO_SUBMIT_TIMEOUT only if some text has been typed and InputManager reports no
	 * keyboard. For example, "12" typed without a keyboard gives 2000, while an empty value or an
	 * attached keyboard gives 0.
	 */
	private static class ChannelNumberAutoSubmitter extends EditTextActor.MaxLengthSubmitter {
		private static final long AUTO_SUBMIT_TIMEOUT = 2000L;
		@Override
		public long shouldAutoSubmit(EditTextActor editText, String value) {
			long timeout = super.shouldAutoSubmit(editText, value);
			if (timeout == 0) {
				timeout = !TextUtils.isEmpty(value) && !InputManager.getInstance().hasKeyboard() ? AUTO_SUBMIT_TIMEOUT : 0;
			}
			return timeout;
		}
	}
	
	/**
	 * Uses the same mask and 18-digit limit as the card field but wraps its width to the content
	 * instead of matching the parent.
	 */
	public static EditTextActor getContractEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		et.setTextTransformerFactory(new MaskTextTransformerFactory("#### #### #### ######"));
		et.setInputType(InputType.DIGITS);
		et.setMaxCount(CONTRACT_MAX_COUNT);
		et.setEditorSubmitListener(listener);
		et.setIsDrawDecorator(false);
		return et;
	}
	
	/**
	 * A true flag selects PIN input and false selects PHONE input. The width fits 17 nines at
	 * FONT_SIZE, the font is set before measuring, clipboard paste is allowed and the text stays
	 * on one line.
	 */
	public static EditTextActor getLoginEditText(boolean isNumberAuthorization, EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setFontStyle(TextActor.FontStyle.BOLD);
		et.setFontSize(FONT_SIZE);
		int width = calcLoginWidth(et);
		et.setDesiredSize(width, Actor.WRAP_CONTENT);
		et.setInputType(isNumberAuthorization ? InputType.PIN : InputType.PHONE);
		et.setMaxCount(LOGIN_AND_PIN_COUNT);
		et.setCanPasteFromClipboard(true);
		et.setEditorSubmitListener(listener);
		et.setSingleLine(true);
		return et;
	}
	
	public static EditTextActor getSubscriptionConfirmationEditText(EditTextActor.EditorSubmitListener listener) {
		EditTextActor et = new EditTextActor(null);
		et.setFontStyle(TextActor.FontStyle.BOLD);
		et.setResourceFontSize(R.dimen.edittext_font_size);
		int width = calcSubscriptionConfirmationWidth(et);
		et.setDesiredSize(width, Actor.WRAP_CONTENT);
		et.setAlignment(TextActor.VAlignment.DOWN);
		et.setMaxCount(SUBCRIPTION_CONFIRMATION_NUMBER_COUNT);
		et.setInputType(InputType.DIGITS);
		et.setAutoSubmitter(true);
		et.setEditorSubmitListener(listener);
		return et;
	}
	
	private static int calcPinWidth(EditTextActor et, int maxDigitsCount) {
		return calcTextWidth(getPinSymbolsToCalcWidth(et, maxDigitsCount), et);
	}
	
	/**
	 * Measures "9" and the bullet character with the actor's font and repeats whichever is wider,
	 * so the field fits either plain digits or masked symbols. For example, with 4 digits and a
	 * wider bullet this returns four bullets, otherwise "9999". This method is public, so callers
	 * can measure the same string.
	 */
	public static String getPinSymbolsToCalcWidth(EditTextActor et, int maxDigitsCount) {
		int keyboardSymbolWidth = calcTextWidth("9", et);
		int passwordSymbolwidth = calcTextWidth("\u2022", et);
		
		return TextHelper.repeat(passwordSymbolwidth > keyboardSymbolWidth ? "\u2022" : "9", maxDigitsCount);
	}
	
	private static int calcIPv4Width(EditTextActor et) {
		return calcTextWidth("999.999.999.999", et);
	}
	
	private static int calcChannelWidth(EditTextActor et) {
		return calcTextWidth("999", et);
	}
	
	private static int calcSubscriptionConfirmationWidth(EditTextActor et) {
		return calcTextWidth("9", et);
	}
	
	/**
	 * Measures the actor directly, which gives the same result as going through calcTextWidth.
	 */
	private static int calcLoginWidth(EditTextActor et) {
		String text = TextHelper.repeat("9", LOGIN_AND_PIN_COUNT);
		return et.calcTextWidth(text);
	}
	
	/**
	 * Delegates to the actor, so the result depends on the font style and size already set on that
	 * actor.
	 */
	public static int calcTextWidth(String textForMeasure, EditTextActor et) {
		return et.calcTextWidth(textForMeasure);
	}
}
