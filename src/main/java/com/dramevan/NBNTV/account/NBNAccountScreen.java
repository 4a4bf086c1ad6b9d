/*
 * Shows the subscriber's account summary and a menu of account sections. onCreate builds two
 * side-by-side columns of labels and values, plus a menu and a spinner, then requests account
 * details with this screen as both result receiver and request owner. The column group stays
 * hidden until onRequestFinished fills the value actors from the returned AccountDetails and the
 * Household held by the auth manager. onRequestError hides the spinner and shows a popup instead.
 * Each time the view is shown, the ScreenConfigurator decides whether the menu appears or a popup
 * offering the costs screen is shown.
 */
package com.dramevan.NBNTV.account;

import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.AccountDetails;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.StringLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Экран, содержащий информацию по аккаунту абонента.
 */
public class NBNAccountScreen extends AbstractScreen {
	
	/**
	 * Menu positions; they must match the order of the four strings given to the list adapter in
	 * onCreate, since the click listener maps the clicked index back through these values.
	 */
	public final static int CONNECTED_SERVICES_INDEX = 0;
	public final static int COSTS_INDEX = 1;
	public final static int PAYMENTS_INDEX = 2;
	public final static int PROMISED_PAYMENT_INDEX = 3;

	/**
	 * Shared by every label and value actor, so both columns use the same text size and their rows
	 * line up.
	 */
	private final static int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_title_font_size);
	
	private final static int TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.account_top_margin);
	private final static int HOR_DIVIDER = MiscHelper.getPixelDimen(R.dimen.account_hor_divider);
	private final static int VER_DIVIDER = MiscHelper.getPixelDimen(R.dimen.account_ver_divider);
	private final static int LIST_TEXT_HEIGHT = MiscHelper.getPixelDimen(R.dimen.account_list_item_height);

	/**
	 * Horizontal container holding the label column and the value column; kept GONE until account
	 * details arrive.
	 */
	private LinearGroup infoGroup;
	
	private Spinner mSpinner;
	
	private TextActor charge;
	private TextActor status;
	private TextActor balance;
	private TextActor account;
	/**
	 * Stays null when the configurator hides the user name, because the actor is then never
	 * created; onRequestFinished checks for this.
	 */
	private TextActor name;

	// рекомендуемый платеж
	private TextActor recomendationTitle;
	private TextActor recomendation;
	
	private VerticalExpandableList advancedMenu;

	public NBNAccountScreen(GLListener listener) {
		super(listener);
	}
	
	private TextActor createTextActor(boolean rightAlign) {
		return createTextActor("", rightAlign, R.color.non_active_color);
	}
	
	private TextActor createTextActor(boolean rightAlign, int colorId) {
		return createTextActor("", rightAlign, colorId);
	}
	
	private TextActor createTextActor(int resId, boolean rightAlign) {
		// Right-aligned actors are labels, so they get a trailing colon; left-aligned ones are
		// values and get the text unchanged.
		return createTextActor(TextHelper.getString(resId) + (rightAlign ? ":" : ""), rightAlign, R.color.non_active_color);
	}
	
	private TextActor createTextActor(int resId, boolean rightAlign, int colorId) {
		return createTextActor(TextHelper.getString(resId) + (rightAlign ? ":" : ""), rightAlign, colorId);
	}
	
	private TextActor createTextActor(String text, boolean rightAlign) {
		return createTextActor(text, rightAlign, R.color.non_active_color);
	}
	
	/**
	 * All overloads end here; the overloads without text start the actor empty so
	 * onRequestFinished can fill it later.
	 */
	private TextActor createTextActor(String text, boolean rightAlign, int colorId) {
		TextActor actor = new TextActor(null);
		actor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		actor.setAlignment(rightAlign ? BitmapFont.HAlignment.RIGHT : BitmapFont.HAlignment.LEFT);
		actor.setFontStyle(TextActor.FontStyle.BOOK);
		actor.setFontSize(FONT_SIZE);
		MiscHelper.setColorFrom(actor.getColor(), colorId);
		actor.setText(text);
		return actor;
	}
	
	private void getAccountDetails() {
		// The screen is passed both as result receiver and as owner, which lets onHideView cancel
		// this request through the owner.
		RequestManager.getAccountDetails(new GdxRequestResultReceiver(this), this);
	}
	
	public static ScreenConfigurator getConfigurator() {
		return new ScreenConfigurator();
	}
	
	/**
	 * Builds the status line from the household status and block date. Comparison ignores case.
	 * Active with a non-zero date gives the active-to text plus the date formatted as day, month,
	 * year; active with zero gives the plain active text; suspended gives the suspended text. Any
	 * other status, a null user or a null status gives an empty string.
	 */
	private String getStatusString(Household user, long dateLong) {
		String status = "";
		if(user != null && user.getStatus() != null) {
			if(user.getStatus().equalsIgnoreCase("Active")) {
				if(dateLong != 0) {
					status = TextHelper.getUpperCaseString(R.string.household_active_to_status) + " " +
							TimeHelper.getDateFormatter_ddMMyy().format(new Date(dateLong));
				} else {
					status = TextHelper.getUpperCaseString(R.string.household_active_status);
				}
			}
			else if(user.getStatus().equalsIgnoreCase("Suspended")) {
				status = TextHelper.getUpperCaseString(R.string.household_suspended_status);
			}
		}
		return status;
	}
	
	@Override
	protected ScreenConfigurator getScreenConfiguration() {
		// Narrows the base configuration to this screen's configurator type so its getters can be
		// called directly.
		return (ScreenConfigurator) super.getScreenConfiguration();
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		
		setHubButton(true);
		setQuickChannelButton(true);
		AnalyticsManager.INSTANCE.screenEvent("ACCOUNT");

		final float halfWidth = mStage.width() / 2.0F;
		// The menu's top margin is one fifth of the stage height, for example 216 for a height of
		// 1080.
		final int listOffset = (int) ((int) mStage.height() / 5.0F);

		infoGroup = new LinearGroup(null);
		infoGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		infoGroup.setGravity(Gravity.TOP);
		// Orientation 0 places the two columns side by side; 1, used below, stacks each column's
		// rows vertically.
		infoGroup.setOrientation(0);
		infoGroup.setDividerSize(HOR_DIVIDER);
		infoGroup.setMargin(0, 0, 0, TOP_MARGIN);
		infoGroup.setVisibility(Actor.GONE);
		addActor(infoGroup);
		
		LinearGroup textGroup = new LinearGroup(null);
		// Each column takes half the stage width, so labels end and values begin at the screen's
		// centre line.
		textGroup.setDesiredSize((int)halfWidth, Actor.WRAP_CONTENT);
		textGroup.setOrientation(1);
		textGroup.setDividerSize(VER_DIVIDER);
		infoGroup.addActor(textGroup);
		
		LinearGroup valueGroup = new LinearGroup(null);
		valueGroup.setDesiredSize((int)halfWidth, Actor.WRAP_CONTENT);
		valueGroup.setOrientation(1);
		valueGroup.setDividerSize(VER_DIVIDER);
		infoGroup.addActor(valueGroup);
		
		// название
		textGroup.addActor(createTextActor(R.string.title_balance, true));
		// значение
		valueGroup.addActor(balance = createTextActor(false));
		
		// название
		textGroup.addActor(createTextActor(R.string.title_account, true));
		// значение
		valueGroup.addActor(account = createTextActor(false));
		
		// название
		if (getScreenConfiguration().isShowUserName()) {
			// Label and value are added in pairs so row N of the label column always sits beside
			// row N of the value column; skipping one of them would shift every later row.
			textGroup.addActor(createTextActor(R.string.title_abonent, true));
			// значение
			valueGroup.addActor(name = createTextActor(false));
		}

		// название
		textGroup.addActor(createTextActor(R.string.title_status, true));
		// значение
		valueGroup.addActor(status = createTextActor(false));
		
		// название
		textGroup.addActor(createTextActor(R.string.title_charge, true));
		// значение
		valueGroup.addActor(charge = createTextActor(false));
		
		// название
		recomendationTitle = createTextActor(R.string.title_recomendation, true, R.color.active_color);
		// Added hidden so the row already exists in both columns and only needs to be made visible
		// for a suspended household.
		recomendationTitle.setVisibility(Actor.GONE);
		textGroup.addActor(recomendationTitle);
		// значение
		recomendation = createTextActor(false, R.color.active_color);
		recomendation.setVisibility(Actor.GONE);
		valueGroup.addActor(recomendation);
		
		// меню списка
		advancedMenu = new VerticalExpandableList(null, mListener.getKeyboardController());
		advancedMenu.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		advancedMenu.setGravity(Gravity.CENTER);
		SimpleTextLoupeListAdapter<String> adapter = new StringLoupeListAdapter(Arrays.asList(TextHelper.getString(R.string.connected_services),
				TextHelper.getString(R.string.costs), TextHelper.getString(R.string.payment),
				TextHelper.getString(R.string.promised_payment)));
		adapter.setTextHeight(LIST_TEXT_HEIGHT);
		advancedMenu.setAdapter(adapter);
		// Hidden here; setupMenu makes it visible in onShowView only when the configurator asks
		// for it.
		advancedMenu.setVisibility(Actor.GONE);
		advancedMenu.setMargin(0, 0, 0, listOffset);
		advancedMenu.setActiveItemTouchable(false);
		advancedMenu.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
			@Override
			public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter,
					boolean selected, int index, Actor tab, Actor view) {
				// Only a selected item opens a screen; an index matching none of the constants
				// does nothing.
				if (selected) {
					if (index == CONNECTED_SERVICES_INDEX) {
						startScreen(GLListener.getScreenFactory().createConnectedServicesScreenIntent());
					} else if (index == COSTS_INDEX) {
						startCostsScreen();
					} else if (index == PAYMENTS_INDEX) {
						startScreen(GLListener.getScreenFactory().createPaymentMethodsScreenIntent());
					} else if (index == PROMISED_PAYMENT_INDEX) {
						startScreen(GLListener.getScreenFactory().createPromisedPaymentIntent());
					}
				}
				return false;
			}
		});
		// Lets the caller preselect a menu item through the configurator; the default is 0, the
		// connected services item.
		advancedMenu.setActiveIndex(getScreenConfiguration().getActiveIndex());
		addActor(advancedMenu);
		addKeyable(advancedMenu);
		
		mSpinner = Spinner.createDefault(0, true);
		addActor(mSpinner);
		
		// Sent last, after every value actor exists, so the result callback always finds the
		// actors it writes to.
		getAccountDetails();
	}
	
	@Override
	public void onHideView() {
		super.onHideView();
		// Cancels the pending account request owned by this screen so its result is not delivered
		// while the view is hidden.
		RequestManager.cancelRequestsByOwner(this);
	}
	
	@Override
	public void onRequestError(BaseRequest<?> request, String id, ExceptionWithErrorCode error, long timestamp, int requestId) {
		// Hidden on both error and success so the spinner never stays on after the request ends.
		mSpinner.setVisibility(Actor.INVISIBLE);
		showError(error);
	}
	
	@Override
	public void onRequestFinished(BaseRequest<?> request, String id, Object o, long timestamp, int requestId) {
		mSpinner.setVisibility(Actor.INVISIBLE);
		
		// The result is cast without a type check. If it or the current user is null, nothing is
		// filled and the info group stays hidden.
		AccountDetails details = (AccountDetails) o;
		Household user = TheApplication.getAuthManager().getUser();
		
		if (details != null && user != null) {
			// Prints at most two fraction digits and no grouping, so 150.0 shows as "150" and
			// 99.999 rounds to "100".
			NumberFormat format = new DecimalFormat("##.##");
			
			// баланс
			balance.setText(format.format(details.getBalance()) + " " + TextHelper.getCurrency());
			// лицевой счет
			account.setText(user.getContract());
			// имя абонента
			if (name != null) {
				name.setText(TextHelper.upperCaseString(user.getInitials()));
			}
			// статус
			status.setText(getStatusString(user, details.getBlockDate()));
			// списание
			charge.setText(format.format(details.getMonthlyPayment()) + " " + TextHelper.getCurrency() + TextHelper.getString(R.string.in_month));
			
			// рекомендуемое значение к платежу при блокировке
			if ("Suspended".equalsIgnoreCase(user.getStatus())) {
				recomendation.setText(format.format(details.getRecommendPayment()) + " " + TextHelper.getCurrency());
				recomendation.setVisibility(Actor.VISIBLE);
				
				recomendationTitle.setVisibility(Actor.VISIBLE);
			}
			
			infoGroup.setVisibility(Actor.VISIBLE);
		}
	}

	@Override
	public void onShowView() {
		super.onShowView();
		// Runs on every show, not once in onCreate, so the menu or the costs popup is decided each
		// time the screen becomes visible.
		setupMenu();
	}

	private void setupMenu() {
		ScreenConfigurator config = getScreenConfiguration();
		// A missing configuration counts as no menu, which leads to the costs popup.
		boolean showAdvancedMenu = config != null ? config.isShowAdvancedMenu() : false;
		
		if (showAdvancedMenu) {
			showAdvancedMenu();
		} else {
			showCostsMessage();
		}
	}

	private void showAdvancedMenu() {
		advancedMenu.setVisibility(Actor.VISIBLE);
	}
	
	private void startCostsScreen() {
		startScreen(GLListener.getScreenFactory().createCostsScreenIntent());
	}
	
	private void showError(ExceptionWithErrorCode exception) {
		// Built with hideByClick(false), so a click does not dismiss the error popup.
		PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
				.setPopupType(PopupMessage.PopupType.SCREEN)
				.setHeaderText(exception.getErrorHeader())
				.setBodyText(exception.getErrorText())
				.hideByClick(false)
				.build());
	}
	
	private void showCostsMessage() {
		PopupMessagesController.show(PopupMessage.getBuilder()
				.setHeaderText(TextHelper.getUpperCaseString(R.string.go_to_costs))
				.setBodyText(TextHelper.getUpperCaseString(R.string.go_to_costs_description))
				.setPopupType(PopupMessage.PopupType.SCREEN)
				.setClickListener(new PopupMessage.MessageClickListener() {

					@Override
					public boolean onMessageClick(boolean b, PopupMessage message) {
						// Opens the costs screen only when the click reports true; any other click
						// leaves the screen as it is.
						if (b) {
							startCostsScreen();
						}
						return false;
					}
				})
				.build());
	}
	
	/**
	 * Fluent settings for this screen: each setter returns the same instance so calls can be
	 * chained. By default the user name row is shown, the menu is hidden and the active index is
	 * 0.
	 */
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
		
		private int activeIndex;
		private boolean mShowUserName = true;
		private boolean mShowAdvancedMenu = false;
		
		public int getActiveIndex() {
			return activeIndex;
		}
		
		public boolean isShowAdvancedMenu() {
			return mShowAdvancedMenu;
		}
		
		public boolean isShowUserName() {
			return mShowUserName;
		}
		
		public ScreenConfigurator setActiveIndex(int index) {
			this.activeIndex = index;
			return this;
		}
		
		public ScreenConfigurator setShowAdvancedMenu(boolean showAdvancedMenu) {
			mShowAdvancedMenu = showAdvancedMenu;
			return this;
		}

		public ScreenConfigurator setShowUserName(boolean showUserName) {
			mShowUserName = showUserName;
			return this;
		}
	}
}
