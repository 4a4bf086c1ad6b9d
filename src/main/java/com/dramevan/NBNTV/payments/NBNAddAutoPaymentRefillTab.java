/*
 * Builds and runs a TV form that sets up a recurring balance refill from a saved credit card. The
 * constructor requests the user's cards behind a spinner, and both the success and the error reply
 * call showTab. showTab either leaves through a message screen when no cards came back, or lays
 * out label/value rows for card, amount, next date and repeat cycle, plus a save button. A
 * ChangeFocusHelper built there holds the focus order that the key handlers and pay rely on. keyUp
 * opens picker screens for the card and the cycle, and pay checks the inputs before it sends the
 * rebill request and closes the host.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import android.view.KeyEvent;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.NBNScreenFactory;
import com.dramevan.NBNTV.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.account.PaymentsMessageScreen;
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
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.list.ChangeFocusHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Contains UI elements for NBNAddAutoPaymentScreen tab.
 */
public class NBNAddAutoPaymentRefillTab extends LayoutGroup implements Tab, EditTextActor.TextListener {

	/**
	 * Lets the opening screen react to the outcome; the tab calls each method only after checking
	 * that callback is non-null.
	 */
	public interface NBNAddAutoPaymentCallback {

		// Invoked when the auto payment was successfully added
		void onAddAutoPayment();

		// Invoked when the list of available cards is empty
		void onNoCards();

	}

	/**
	 * Focus positions that match the order in which showTab adds items to changeFocus: 0 card, 1
	 * amount, 2 date, 3 repeat, 4 save button; reordering those rows means changing these values
	 * too.
	 */
	private static final int AMMOUNT_INDEX = 1;
	private static final int DATE_FIELD_SIZE = 2;
	private static final int DATE_INDEX = 2;
	/**
	 * Appended to the card number and the cycle name to mark rows that open a picker;
	 * getBillingCycle cuts it off again before the name lookup.
	 */
	private static final String DROP_DOWN_SIGN = " >>";
	private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_font_size);
	private static final int TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.add_auto_payment_top_margin);
	private static final int DIVIDER = MiscHelper.getPixelDimen(R.dimen.sbol_screen_divider);
	private static final int HOR_DIVIDER = MiscHelper.getPixelDimen(R.dimen.account_hor_divider);
	private static final int VER_DIVIDER = MiscHelper.getPixelDimen(R.dimen.add_auto_payment_ver_divider);
	/**
	 * Smallest amount pay accepts; a lower amount, including unparsable input read as 0, shows a
	 * message and sends focus back to the amount field.
	 */
	private static final int MIN_PAY = 30;
	private static final int TEXT_HEIGHT = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ? R.dimen.pay_text_height_sum : R.dimen.pay_text_height);
	private EditTextActor amountText;

	private TextActor autoPaymentButton;
	private TextActor billingCycleText;
	private PagerScreen host;
	/**
	 * Null until showTab builds the form, so keyDown and keyUp pass keys to the superclass while
	 * the card request is still pending.
	 */
	private ChangeFocusHelper changeFocus;
	private TextActor cardNumberText;
	private List<CreditCard> cards;
	/**
	 * Stays -1 unless a non-empty card list arrives, and then becomes 0; showTab builds rows only
	 * for a non-empty list, so every later use sees a valid index.
	 */
	private int selectedCardIndex = -1;
	private BillingCycle billingCycle = BillingCycle.ONE_WEEK;
	private EditTextActor nextDateText;
	private SpinnerPopup spinnerPopup = new SpinnerPopup();
	private NBNAddAutoPaymentCallback callback;

	public NBNAddAutoPaymentRefillTab(PagerScreen host, final NBNAddAutoPaymentCallback callback) {
		super(null);
		this.host = host;
		this.callback = callback;
		setLayoutWithGravity(true);
		// Loading starts at construction, so the form itself is built later from the request
		// callback, not here.
		getMyCards();
	}

	private TextActor createTextActor(String text) {
		TextActor textActor = new TextActor(null);
		textActor.setDesiredSize(Actor.MATCH_PARENT, TEXT_HEIGHT);
		textActor.setAlignment(TextActor.VAlignment.CENTER);
		textActor.setFontStyle(TextActor.FontStyle.BOOK);
		textActor.setFontSize(FONT_SIZE);
		textActor.setText(text);
		return textActor;
	}

	/**
	 * Like createTextActor, but right-aligned and taking a string resource id; used for the
	 * left-hand labels.
	 */
	private TextActor createTitleTextActor(int text) {
		TextActor textActor = new TextActor(null);
		textActor.setDesiredSize(Actor.MATCH_PARENT, TEXT_HEIGHT);
		textActor.setAlignment(BitmapFont.HAlignment.RIGHT);
		textActor.setAlignment(TextActor.VAlignment.CENTER);
		textActor.setFontStyle(TextActor.FontStyle.BOOK);
		textActor.setFontSize(FONT_SIZE);
		textActor.setText(text);
		return textActor;
	}

	/**
	 * Turns the shown cycle text back into its time value: "X >>" is cut to "X" before
	 * BillingCycle.findByName, and an unknown name gives 0.
	 */
	private int getBillingCycle(String billingCycle) {
		BillingCycle cycle;
		if(billingCycle.contains(DROP_DOWN_SIGN)) {
			billingCycle = billingCycle.substring(0, billingCycle.indexOf(DROP_DOWN_SIGN));
		}
		cycle = BillingCycle.findByName(billingCycle);
		return cycle != null ? cycle.getTimeValue() : 0;
	}

	private void getMyCards() {
		spinnerPopup.show();
		RequestManager.getCreditCards(new GdxRequestResultReceiver2() {
			@Override
			public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode exception, long requestTime,
										  int priority) {
				Log.w(Logger.NETWORK, exception);
				spinnerPopup.dismiss();
				// cards is not set on error, so on the first load it is still null and showTab
				// shows the no-cards message instead of the form.
				showTab();
			}

			@Override
			public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object response, long requestTime, int priority) {
				spinnerPopup.dismiss();
				cards = (List<CreditCard>)response;
				if (cards != null && !cards.isEmpty()) {
					// Preselects the first card so that showTab and pay have an index to read.
					selectedCardIndex = 0;
				}
				showTab();
			}
		}, this);
	}

	private long getNextDate(String date) {
		// Reads the typed digits as day, month and four-digit year with no separators; non-lenient
		// mode rejects out-of-range parts such as month 13 instead of rolling them over.
		DateFormat format = new SimpleDateFormat("ddMMyyyy");
		format.setLenient(false);
		// If parsing throws, the result stays 0, which pay then treats as a date in the past.
		long time = 0;
		try {
			time = format.parse(date).getTime();
		} catch (ParseException e) {
		}
		return time;
	}

	private void handleEditTextInput(final boolean changeFocus) {
		// Posted to the Gdx thread so that focus and actor changes happen there.
		GdxHelper.runOnGdxThread(new Runnable() {
			@Override
			public void run() {
				EditTextActor editText = NBNAddAutoPaymentRefillTab.this.changeFocus.getFocusedEditTextActor();
				// Moves on only once the focused field is full: a field whose max count is N
				// advances after its Nth character.
				if (editText != null && editText.getInputtedLength() == editText.getMaxCount()) {
					NBNAddAutoPaymentRefillTab.this.changeFocus.updateFocusedItem(1);
					EditTextActor newEditText = NBNAddAutoPaymentRefillTab.this.changeFocus.getFocusedEditTextActor();
					// The input method is told about the new item even when it is not an edit
					// text; in that case (cycle row or button) keyboard focus is cleared.
					InputManager.getInstance().onInputMethodChanged(newEditText);
					if (newEditText == null) {
						InputManager.getInstance().clearFocus();
					} else if(changeFocus) {
						InputManager.getInstance().requestFocus(newEditText, false);
					}
				}
			}
		});
	}

	private void pay() {
		int sum = 0;
		try {
			// Any parse failure (empty text, letters, overflow) leaves sum at 0; for example ""
			// and "29" both fail the MIN_PAY check, while "30" passes.
			sum = Integer.parseInt(amountText.getInputtedText());
		} catch(Exception e){}

		if (sum < MIN_PAY) {
			// Both buttons of the message screen send focus back to the amount row.
			host.getGlListener().startScreen(GLListener.getScreenFactory().createPaymentsMessageScreenIntent(4, new PaymentsMessageScreen.Callback() {
				@Override
				public void onOk() {
					changeFocus();
				}

				private void changeFocus() {
					// Clears focus from the currently focused item first, then focuses the target
					// row.
					NBNAddAutoPaymentRefillTab.this.changeFocus.changeFocus(
							NBNAddAutoPaymentRefillTab.this.changeFocus.getFocusedIndex(), false);
					NBNAddAutoPaymentRefillTab.this.changeFocus.changeFocus(AMMOUNT_INDEX, true);
				}

				@Override
				public void onCancel() {
					changeFocus();
				}
			}));
			return;
		}

		// The save button exists only when cards is non-empty, so selectedCardIndex is at least 0
		// here.
		long id = cards.get(selectedCardIndex).getCardId();
		final int scale = getBillingCycle(billingCycleText.getText());
		long date = getNextDate(nextDateText.getInputtedText());

		// A parsed date is the start of that day in the default time zone, so entering today's
		// date is also rejected, as is the 0 returned for unparsable text.
		if (date < System.currentTimeMillis()) {
			host.getGlListener().startScreen(GLListener.getScreenFactory().createPaymentsMessageScreenIntent(5, new PaymentsMessageScreen.Callback() {
				@Override
				public void onOk() {
					changeFocus();
				}

				private void changeFocus() {
					NBNAddAutoPaymentRefillTab.this.changeFocus.changeFocus(
							NBNAddAutoPaymentRefillTab.this.changeFocus.getFocusedIndex(), false);
					// Here both buttons send focus back to the date row instead.
					NBNAddAutoPaymentRefillTab.this.changeFocus.changeFocus(DATE_INDEX, true);
				}
				
				@Override
				public void onCancel() {
					changeFocus();
				}
			}));
			return;
		}
		// The spinner is dismissed in both request callbacks, and onTabHide dismisses it if the
		// tab goes away first.
		spinnerPopup.show();
		RequestManager.addRebillInBilling(id, sum, scale, date, new GdxRequestResultReceiver2() {
			@Override
			public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode exception, long requestTime,
										  int priority) {
				Log.w(Logger.NETWORK, exception);
				spinnerPopup.dismiss();
				// On failure the form stays open and the exception's header and text appear in a
				// popup.
				showError(exception);
			}
			@Override
			public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object response, long requestTime, int priority) {
				spinnerPopup.dismiss();
				// Notifies the caller before closing the host screen.
				if (callback != null) {
					callback.onAddAutoPayment();
				}
				host.close();
			}
		}, this);
	}

	private void showError(ExceptionWithErrorCode exception) {
		showMessage(exception.getErrorHeader(), exception.getErrorText());
	}

	private void showMessage(String header, String text) {
		PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
				.setPopupType(PopupMessage.PopupType.SCREEN)
				.setHeaderText(header)
				.setBodyText(text)
				.hideByClick(true)
				.build());
	}

	private void showTab() {
		// Covers both a failed request (null) and an empty list.
		if (cards == null || cards.isEmpty()) {
			// OK reports onNoCards and then closes; Cancel only closes.
			host.getGlListener().startScreen(GLListener.getScreenFactory().createPaymentsMessageScreenIntent(3, new PaymentsMessageScreen.Callback() {
				@Override
				public void onOk() {
					if (callback != null) {
						callback.onNoCards();
					}
					host.close();
				}

				@Override
				public void onCancel() {
					host.close();
				}
			}));
			return;
		}
		// Column that centres each child horizontally again after the normal layout pass.
		LinearGroup vertical = new LinearGroup(null) {
			@Override
			public void onLayout(int relWidth, int relHeight) {
				super.onLayout(relWidth, relHeight);
				for (Actor actor : getActors()) {
					Actor.getLayouter(actor).centerHorizontalWithMargins(this);
				}
			}
		};
		vertical.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		vertical.setMargin(0, 0, 0, TOP_MARGIN);
		vertical.setGravity(Gravity.CENTER_HORIZONTAL);
		vertical.setOrientation(1);
		vertical.setDividerSize(DIVIDER);
		addActor(vertical);

		// Each column gets half the stage width; a 1280-wide stage, for example, gives two
		// 640-pixel columns with labels on the left and values on the right in matching order.
		int halfWidth = (int)(host.getGlListener().getStage().width() / 2f);
		LinearGroup horizontalLeft = new LinearGroup(null);
		horizontalLeft.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		horizontalLeft.setGravity(Gravity.TOP);
		horizontalLeft.setOrientation(0);
		horizontalLeft.setDividerSize(HOR_DIVIDER);
		vertical.addActor(horizontalLeft);

		LinearGroup leftLinear = new LinearGroup(null);
		leftLinear.setDesiredSize(halfWidth, Actor.WRAP_CONTENT);
		leftLinear.setOrientation(1);
		leftLinear.setDividerSize(VER_DIVIDER);
		horizontalLeft.addActor(leftLinear);

		LinearGroup rightLinear = new LinearGroup(null);
		rightLinear.setDesiredSize(halfWidth, Actor.WRAP_CONTENT);
		rightLinear.setOrientation(1);
		rightLinear.setDividerSize(VER_DIVIDER);
		horizontalLeft.addActor(rightLinear);


		TextActor addCard = createTitleTextActor(R.string.payment_add_card);
		leftLinear.addActor(addCard);

		cardNumberText = createTextActor(cards.get(selectedCardIndex).getNumber() + DROP_DOWN_SIGN);
		rightLinear.addActor(cardNumberText);

		TextActor addAmmount = createTitleTextActor(R.string.payment_add_ammount);
		leftLinear.addActor(addAmmount);
		amountText = EditTextFactory.getAmountEditText(null);
		// The same actor comes back, styled and emptied, with this tab registered as its text
		// listener.
		amountText = updateEditTextActor(amountText);
		rightLinear.addActor(amountText);

		TextActor nextDate = createTitleTextActor(R.string.payment_add_next_date);
		leftLinear.addActor(nextDate);
		nextDateText = EditTextFactory.getDateEditText(null);
		nextDateText =  updateEditTextActor(nextDateText);
		rightLinear.addActor(nextDateText);

		TextActor addRepeat = createTitleTextActor(R.string.payment_add_repeat);
		leftLinear.addActor(addRepeat);
		billingCycleText = createTextActor(billingCycle.getName() + DROP_DOWN_SIGN);
		rightLinear.addActor(billingCycleText);

		autoPaymentButton = new TextActor(null);
		autoPaymentButton.setDesiredSize(Actor.WRAP_CONTENT, TEXT_HEIGHT);
		autoPaymentButton.setMargin(0,0,0, DIVIDER);
		autoPaymentButton.setText(R.string.payment_save);
		autoPaymentButton.setFontSize(FONT_SIZE);
		autoPaymentButton.setAlignment(TextActor.VAlignment.CENTER);
		vertical.addActor(autoPaymentButton);

		// The order of registration defines the focus indices used by AMMOUNT_INDEX and
		// DATE_INDEX; label/value rows are paired, and the save button stands alone.
		changeFocus = new ChangeFocusHelper();
		changeFocus.addFocusedItem(addCard, cardNumberText);
		changeFocus.addFocusedItem(addAmmount, amountText);
		changeFocus.addFocusedItem(nextDate, nextDateText);
		changeFocus.addFocusedItem(addRepeat, billingCycleText);
		changeFocus.addFocusedItem(autoPaymentButton);

		changeFocus.changeFocus(0, true);
	}

	private EditTextActor updateEditTextActor(EditTextActor editText) {
		editText.setDesiredSize(Actor.MATCH_PARENT, TEXT_HEIGHT);
		editText.setAlignment(BitmapFont.HAlignment.LEFT);
		editText.setAlignment(TextActor.VAlignment.CENTER);
		// Fields start empty, so the amount and the date must be typed before pay can pass its
		// checks.
		editText.setInputtedText("");
		editText.setFontSize(FONT_SIZE);
		editText.setTextListener(this);
		return editText;
	}

	@Override
	public boolean keyDown(int keycode, int repeatCount) {
		if (changeFocus == null) {
			return super.keyDown(keycode, repeatCount);
		}
		// Up moves focus back one item, other vertical keys move it forward, and the key is
		// consumed.
		if (AndroidKeys.isVerticalKey(keycode)) {
			// 19 is the "up" direction key
			changeFocus.updateFocusedItem(keycode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
			return true;
		} else if (AndroidKeys.isOkKey(keycode) && changeFocus.isFocused(autoPaymentButton)) {
			pay();
			return true;
		} else if (AndroidKeys.isBackKey(keycode) && InputManager.getInstance().hasKeyboard()) {
			InputManager.getInstance().clearFocus();
			return true;
		}
		// Other keys go to the focused edit text, if any, and then to the superclass.
		return GdxHelper.keyDown(changeFocus.getFocusedEditTextActor(), keycode, repeatCount) || super.keyDown(keycode, repeatCount);
	}

	@Override
	public boolean keyUp(int keycode) {
		if (changeFocus == null) {
			return super.keyUp(keycode);
		}
		// The key is forwarded first, so the field already holds the digit when
		// handleEditTextInput checks whether it is full.
		boolean handled = GdxHelper.keyUp(changeFocus.getFocusedEditTextActor(), keycode) || super.keyUp(keycode);
		if (AndroidKeys.isDigitKey(keycode)) {
			handleEditTextInput(false);
		} else if (AndroidKeys.isOkKey(keycode)) {
			if (changeFocus.isFocused(cardNumberText)) {
				// The picker gets the list and the current index; onSelect updates both the index
				// that pay reads and the shown number.
				host.getGlListener().startScreen(((NBNScreenFactory)GLListener.getScreenFactory()).createNBNChooseCardScreenIntent(cards, selectedCardIndex,
						new NBNChooseCardRefillTab.NBNChooseCardCallback() {
							@Override
							public void onSelect(int pos) {
								selectedCardIndex = pos;
								cardNumberText.setText(cards.get(selectedCardIndex).getNumber() + DROP_DOWN_SIGN);
							}
						}));
			}
			else if (changeFocus.isFocused(billingCycleText)) {
				host.getGlListener().startScreen(((NBNScreenFactory)GLListener.getScreenFactory()).createNBNBillingCycleScreenIntent(billingCycle.ordinal(),
						new NBNBillingCycleRefillTab.NBNBillingCycleCallback() {
							@Override
							public void onSelect(int pos) {
								// The picker's position is used as a BillingCycle ordinal,
								// matching the ordinal passed in when it opened.
								billingCycle = BillingCycle.values()[pos];
								billingCycleText.setText(billingCycle.getName() + DROP_DOWN_SIGN);
							}
						}));
			}
		}
		return handled;
	}

	@Override
	public void onAfterTextChanged(String text) {
		// Text changes advance to the next field when this one is full and request keyboard focus
		// for it.
		handleEditTextInput(true);
	}

	@Override
	public void onBeforeTextChanged(String text) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onTabHide() {
		// Keeps the spinner from staying on screen if the tab is hidden during a request.
		spinnerPopup.dismiss();
	}

	@Override
	public void onTabShown() {
	}

}
