/*
 * Lists the locales supplied by the settings configurator, with the current default locale
 * preselected, and changes the app language only after the user confirms. Choosing a locale opens
 * a popup worded in that locale; OK passes it to LanguageManager. While the tab is shown it
 * listens for the language-changed message and forwards it to the callback, so the owner can react
 * once the change is applied.
 */
package tv.privara.frontstagesdk.help.tabs;

import android.os.Message;

import java.util.Arrays;
import java.util.Locale;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.LanguageManager;
import tv.privara.frontstagesdk.MessageHandler;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class LanguageTab extends AbstractSelectTab<Locale> implements MessageHandler {
	private static final String POPUP_TAG = "language_tab";
	/**
	 * Receives language-change notifications; it is called without a null check, so it must not be
	 * null.
	 */
	private Callback mCallback;

	public static interface Callback {
		void onLanguageChange();
	}
	
	public LanguageTab(Callback callback, KeyboardInput keyboardInput) {
		super(keyboardInput);
		mCallback = callback;
		setShowCheck(false);
		Locale[] locales = GLListener.getScreenConfiguratorFactory().getSettingsConfigurator().getLocales();
		setItems(Arrays.asList(locales), Locale.getDefault(), true);
	}
	
	private void changeLanguage(Locale locale) {
		LanguageManager.getInstance().setLocale(locale);
	}
	
	private void showConfirmMessage(final Locale locale) {
		// Both strings are fetched in the target locale, so the confirmation reads in the language
		// being chosen.
		String okText = TextHelper.getString(R.string.language_changing_ok, locale).toUpperCase();
		String onZButton = TextHelper.getFmtString(locale, R.string.language_changing_confirm, getLanguageName(locale)).toUpperCase();
		PopupMessagesController.show(onZButton, okText, POPUP_TAG, 
				new PopupMessage.MessageClickListener() {
					@Override
					public boolean onMessageClick(boolean okClicked, PopupMessage message) {
						if (okClicked)
							changeLanguage(locale);
						return true;
					}
				}, true);
	}

	public String getLanguageName(Locale locale) {
		return TextHelper.getLanguageName(locale);
	}
	
	@Override
	public String getTitle(Locale item, int index) {
		return getLanguageName(item);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case GLListener.MESSAGE_LANGUAGE_CHANGED:
				mCallback.onLanguageChange();
				break;
		}
	}
	
	@Override
	protected boolean onChoiceSelectedInternal(SingleChoiceList choiceList, int itemIndex, Locale item) {
		showConfirmMessage(item);
		return false;
	}
	
	@Override
	public void onTabHide() {
		// Unsubscribing and hiding this tab's popups before the base hide means a confirmation can
		// no longer trigger the callback once the tab is hidden.
		MessageSubscriptionManager.getInstance().unsubscribe(this);
		PopupMessagesController.hideAllTags(POPUP_TAG);
		super.onTabHide();
	}

	@Override
	public void onTabShown() {
		super.onTabShown();
		MessageSubscriptionManager.getInstance().subscribe(this, GLListener.MESSAGE_LANGUAGE_CHANGED);
	}
}
