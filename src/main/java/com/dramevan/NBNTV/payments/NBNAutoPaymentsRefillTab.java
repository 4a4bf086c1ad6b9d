/*
 * Shows the auto payment that billing returns and lets the user pick it and remove it, or, when
 * there is none, opens a separate screen to add one. The constructor starts getRebillFromBilling
 * behind a spinner, and both of its callbacks feed showAutoPayments, which adds either a list or
 * an empty hint to the tab. showAutoPaymentsMode is the shared state that keyUp reads to choose
 * the OK action: NO_SHOW opens the add screen, SHOW leaves the key to the list, and SHOW_SELECTED,
 * set by the first item click, removes the checked entry. A removal or a successful add clears the
 * children and calls getAutoPayments again.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.NBNScreenFactory;
import com.dramevan.NBNTV.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import ltd.abtech.plombir.dto.AutoPayment;

import tv.privara.frontstagesdk.GLListener;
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
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NBNAutoPaymentsRefillTab extends LayoutGroup implements Tab {
	/**
	 * Source-retained int constants for showAutoPaymentsMode. Within one load the mode only moves
	 * forward from 0 to 1 to 2, and getAutoPayments resets it to 0.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SHOW_AUTO_PAYMENTS_MODE {
		int NO_SHOW_AUTO_PAYMENTS = 0;
		int SHOW_AUTO_PAYMENTS = 1;
		int SHOW_SELECTED_AUTO_PAYMENTS = 2;
	}

	/**
	 * These sizes are read once from dimension resources, when the class loads.
	 */
	private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_font_size);
	private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.my_cards_text_font_size);
	private static final int TOP_MARGIN1 = MiscHelper.getPixelDimen(R.dimen.auto_payment_top_margin1);
	private static final int TOP_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.auto_payment_top_margin2);
	private static final int TOP_MARGIN3 = MiscHelper.getPixelDimen(R.dimen.auto_payment_top_margin3);
	private static final int HINT_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.my_cards_text_top_margin);
	private static final int AUTO_PAYMENTS_LIST_HEIGHT = MiscHelper.getPixelDimen(R.dimen.auto_payment_list_height);
	/**
	 * Devices that match DeviceBrandHelper's brand check use a different height resource.
	 */
	private static final int TEXT_HEIGHT = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ? R.dimen.pay_text_height_sum : R.dimen.pay_text_height);

	private PagerScreen host;
	private TextActor autoPaymentButton;
	private VerticalExpandableList autoPaymentList;
	/**
	 * keyUp reads this to pick the OK action, and the item click listener reads it so that the
	 * confirm button is added only once.
	 */
	private @SHOW_AUTO_PAYMENTS_MODE int showAutoPaymentsMode;
	/**
	 * The load and remove requests share this one spinner, and onTabHide dismisses it.
	 */
	private SpinnerPopup spinnerPopup = new SpinnerPopup();

	public NBNAutoPaymentsRefillTab(PagerScreen host) {
		super(null);
		this.host = host;
		setLayoutWithGravity(true);

		// Loading starts in the constructor, so each new tab sends its own billing request.
		getAutoPayments();
	}

	private void getAutoPayments() {
		// The mode is reset before the request so that a reload starts from the empty state. Until
		// a non-empty result arrives, OK in keyUp takes the add-screen branch.
		showAutoPaymentsMode = SHOW_AUTO_PAYMENTS_MODE.NO_SHOW_AUTO_PAYMENTS;
		spinnerPopup.show();
		RequestManager.getRebillFromBilling(new GdxRequestResultReceiver2() {
			@Override
			public void onGdxRequestError(BaseRequest<?> request, String message, ExceptionWithErrorCode errorCode, long duration, int connectErrors) {
				Log.w(Logger.NETWORK, errorCode);
				spinnerPopup.dismiss();
				// A failed load is shown like an empty one: null leaves the mode at NO_SHOW, which
				// gives the hint and the add prompt.
				showAutoPayments(null);
			}

			@Override
			public void onGdxRequestFinished(BaseRequest<?> request, String operationId, Object data, long duration, int connectErrors) {
				spinnerPopup.dismiss();
				// The result is a single AutoPayment wrapped in a one-element list. For example,
				// one record gives a list of size 1, so showAutoPayments switches to SHOW, while
				// null data gives the empty view.
				showAutoPayments(data != null ? Arrays.asList((AutoPayment) data) : null);
			}
		}, this);
	}

	private void removeAutoPayment() {
		// This method is reached only in SHOW_SELECTED mode, and that mode is set only by the
		// list's click listener, so autoPaymentList and its adapter exist here.
		AutoPaymentAdapter autoPaymentAdapter = (AutoPaymentAdapter) autoPaymentList.getExpandableLoupeListAdapter();
		// The entry to delete is the one the adapter marks as checked, and its task id names it to
		// billing.
		String taskId = autoPaymentAdapter.getItem(autoPaymentAdapter.getCheckIndex()).getTaskId();
		spinnerPopup.show();
		RequestManager.removeRebillInBilling(taskId, new GdxRequestResultReceiver2() {
			@Override
			public void onGdxRequestError(BaseRequest<?> request, String message, ExceptionWithErrorCode errorCode, long duration, int connectErrors) {
				Log.w(Logger.NETWORK, errorCode);
				spinnerPopup.dismiss();
				// On failure the spinner is dismissed but the tab and the SHOW_SELECTED mode stay
				// as they are, so pressing OK again retries the removal.
				showError(errorCode);
			}

			@Override
			public void onGdxRequestFinished(BaseRequest<?> request, String operationId, Object data, long duration, int connectErrors) {
				// clear() drops the old column and popup first, because showAutoPayments only adds
				// actors; without it the reloaded view would stack on the stale one. The spinner
				// stays up until the reload's callbacks dismiss it.
				NBNAutoPaymentsRefillTab.this.clear();
				getAutoPayments();
			}
		}, this);
	}

	private void showAutoPayments(List<AutoPayment> autoPayments) {
		if (autoPayments != null && !autoPayments.isEmpty()) {
			showAutoPaymentsMode = SHOW_AUTO_PAYMENTS_MODE.SHOW_AUTO_PAYMENTS;
		}

		// One of the two branches below sets this, and it is added to listGroup last.
		Actor contentView;
		// A vertical column whose children are centred horizontally, margins included, after every
		// layout pass.
		LinearGroup listGroup = new LinearGroup(null) {
			@Override
			public void onLayout(int availableWidth, int availableHeight) {
				super.onLayout(availableWidth, availableHeight);
				for (Actor child : getActors())
					Actor.getLayouter(child).centerHorizontalWithMargins(this);
			}
		};
		listGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		listGroup.setGravity(Gravity.CENTER_HORIZONTAL);
		listGroup.setOrientation(1);
		addActor(listGroup);

		if (showAutoPaymentsMode == SHOW_AUTO_PAYMENTS_MODE.SHOW_AUTO_PAYMENTS) {
			PopupMessage popupMessage = PopupMessage.getBuilder()
					.setHeaderText(TextHelper.getUpperCaseString(R.string.auto_payments_popup_title))
					.setBodyText(TextHelper.getUpperCaseString(R.string.confirmation_OK_description))
					.build();
			// This is final because the click listener changes its header. It is added to the tab
			// itself rather than to the centred column.
			final PopupMessageView autoPaymentPopup = new PopupMessageView(null);
			PopupMessageView.updatePopupView(autoPaymentPopup, popupMessage);
			addActor(autoPaymentPopup);

			autoPaymentList = new VerticalExpandableList(null, host.getGlListener().getKeyboardController());
			autoPaymentList.setDesiredSize(Actor.MATCH_PARENT, AUTO_PAYMENTS_LIST_HEIGHT);
			autoPaymentList.setMargin(0, 0, 0, TOP_MARGIN2);
			autoPaymentList.setActiveItemTouchable(false);
			// The listener captures this adapter so that clicks can be passed on to it.
			final AutoPaymentAdapter autoPaymentAdapter = new AutoPaymentAdapter(autoPayments);
			autoPaymentList.setAdapter(autoPaymentAdapter);
			autoPaymentList.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
				@Override
				public boolean onExpandableItemClickListener(AbsList parent, ExpandableLoupeListAdapter adapter, boolean isCheckElement, int position, Actor itemView, Actor view) {
					// The first click adds the confirm button below the list and changes the popup
					// header. Switching the mode stops later clicks from adding more buttons.
					if (showAutoPaymentsMode != SHOW_AUTO_PAYMENTS_MODE.SHOW_SELECTED_AUTO_PAYMENTS) {
						autoPaymentButton = new TextActor(null);
						autoPaymentButton.setDesiredSize(Actor.WRAP_CONTENT, TEXT_HEIGHT);
						autoPaymentButton.setMargin(0, 0, 0, TOP_MARGIN3);
						autoPaymentButton.setAlignment(TextActor.VAlignment.CENTER);
						autoPaymentButton.setText(R.string.auto_payments_popup_title);
						autoPaymentButton.setFontSize(FONT_SIZE);
						autoPaymentButton.setFontStyle(TextActor.FontStyle.BOLD);
						MiscHelper.setColorFrom(autoPaymentButton.getColor(), R.color.active_color);
						listGroup.addActor(autoPaymentButton);
						autoPaymentPopup.setHeader(R.string.confirm);
						showAutoPaymentsMode = SHOW_AUTO_PAYMENTS_MODE.SHOW_SELECTED_AUTO_PAYMENTS;
					}

					// The adapter still handles the check itself, and its return value tells the
					// list whether the click was used.
					return autoPaymentAdapter.onExpandableItemClickListener(parent, adapter, isCheckElement, position, itemView, view);
				}
			});
			contentView = autoPaymentList;
		} else {
			// Empty case: a hint text followed by the add prompt, and the OK key acts on that
			// prompt through NO_SHOW mode.
			TextActor emptyAutoPaymentTextActor = new TextActor(null);
			emptyAutoPaymentTextActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
			emptyAutoPaymentTextActor.setMargin(0, 0, 0, HINT_TOP_MARGIN);
			emptyAutoPaymentTextActor.setAlignment(BitmapFont.HAlignment.CENTER);
			emptyAutoPaymentTextActor.setText(R.string.no_auto_payments_text);
			emptyAutoPaymentTextActor.setFontSize(HINT_FONT_SIZE);
			listGroup.addActor(emptyAutoPaymentTextActor);

			// This is a local variable, so the autoPaymentButton field is left unchanged here.
			TextActor autoPaymentButton = new TextActor(null);
			autoPaymentButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
			autoPaymentButton.setMargin(0, 0, 0, TOP_MARGIN1);
			autoPaymentButton.setAlignment(BitmapFont.HAlignment.CENTER);
			autoPaymentButton.setText(R.string.auto_payments_add);
			autoPaymentButton.setFontSize(FONT_SIZE);
			autoPaymentButton.setFontStyle(TextActor.FontStyle.BOLD);
			autoPaymentButton.setColor(MiscHelper.colorFrom(R.color.active_color));
			contentView = autoPaymentButton;
		}

		listGroup.addActor(contentView);
	}

	private void showError(ExceptionWithErrorCode errorCode) {
		// A screen-type popup whose header and text come from the error; a click does not dismiss
		// it.
		PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
				.setPopupType(PopupMessage.PopupType.SCREEN)
				.setHeaderText(errorCode.getErrorHeader())
				.setBodyText(errorCode.getErrorText())
				.hideByClick(false)
				.build());
	}

	@Override
	public boolean keyDown(int keyCode, int repeatCount) {
		// The list gets the key through GdxHelper first, and the tab's own handling runs only when
		// that returns false.
		return GdxHelper.keyDown(autoPaymentList, keyCode, repeatCount) || super.keyDown(keyCode, repeatCount);
	}

	@Override
	public boolean keyUp(int keyCode) {
		// The confirm key either opens the add screen or removes the selected auto payment
		if (AndroidKeys.isOkKey(keyCode)) {
			// SHOW mode has no case, so it falls through to the list: OK only moves through or
			// checks items until the first click switches to SHOW_SELECTED.
			switch (showAutoPaymentsMode) {
			case SHOW_AUTO_PAYMENTS_MODE.NO_SHOW_AUTO_PAYMENTS:
				GLListener glListener = host.getGlListener();
				// When the add screen reports a successful add, this tab is rebuilt with a fresh
				// load; when it reports no cards, the whole host screen closes.
				glListener.startScreen(((NBNScreenFactory) GLListener.getScreenFactory()).createNBNAddAutoPaymentScreenIntent(new NBNAddAutoPaymentRefillTab.NBNAddAutoPaymentCallback() {
					@Override
					public void onAddAutoPayment() {
						NBNAutoPaymentsRefillTab.this.clear();
						getAutoPayments();
					}

					@Override
					public void onNoCards() {
						host.close();
					}
				}));
				return true;
			case SHOW_AUTO_PAYMENTS_MODE.SHOW_SELECTED_AUTO_PAYMENTS:
				removeAutoPayment();
				return true;
			}
		}
		return GdxHelper.keyUp(autoPaymentList, keyCode) || super.keyUp(keyCode);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onTabHide() {
		// This stops a pending request's spinner from staying on screen after the tab is hidden.
		spinnerPopup.dismiss();
	}

	@Override
	public void onTabShown() {

	}
}
