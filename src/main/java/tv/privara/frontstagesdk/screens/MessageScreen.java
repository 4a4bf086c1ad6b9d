/*
 * Shows a full-screen message built from string resource ids: a title, a body text, an optional
 * hint and an optional popup. A caller fills a ScreenConfigurator through chained setters.
 * onCreate builds the text actors from its ids, and onLayout stacks them top-down as title, text,
 * then hint. Pressing OK on key up calls Callback.onOk and then closes the screen. Back calls
 * Callback.onCancel and returns false. Quick-channel input is refused on this screen.
 */
package tv.privara.frontstagesdk.screens;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

public class MessageScreen extends AbstractScreen 
{
	/**
	 * Font sizes are scaled with getDPScaledDimen, while the margins below are read as plain pixel
	 * dimensions. All of these are computed once, when the class is loaded.
	 */
	private static final int TITLE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_msg_title_font_size);
	private static final int TEXT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_msg_text_font_size);
	private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_msg_hint_font_size);
	
	private static final int TITLE_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_title_top_margin);
	private static final int TEXT_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_text_top_margin);
	private static final int TEXT_HOR_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_text_hor_margin);
	private static final int HINT_MARGIN = MiscHelper.getPixelDimen(R.dimen.payment_msg_hint_top_margin);
	
	private TextActor titleText;
	private TextActor textText;
	private TextActor hintText;
	
	
	public MessageScreen(GLListener listener) {
		super(listener, false);
	}
	
	public static ScreenConfigurator getConfigurator() 
	{
		return new ScreenConfigurator();
	}

	@Override
	protected ScreenConfigurator getScreenConfiguration() 
	{
		return (ScreenConfigurator)super.getScreenConfiguration();
	}

	
	@Override
	public boolean isQuickChannelInputAllowed() 
	{
		return false;
	}

	@Override
	public boolean keyDown(int keycode, int character) 
	{	
		// Pure delegation: OK is handled on key up, so its key down goes to the superclass like
		// any other key.
		return super.keyDown(keycode, character);
	}
	
	@Override
	public boolean keyUp(int keycode) 
	{
		// The callback may be null. When one is set it is notified before close(), so it runs
		// while the screen is still open.
		if (AndroidKeys.isOkKey(keycode)) 
		{
			Callback callback = getScreenConfiguration().getCallback();
			if (callback != null) {
				callback.onOk();
			}
			close();
			return true;
		}
		
		return super.keyUp(keycode);
	}
	
	@Override
	public boolean onBackPressed() 
	{
		// Unlike OK, this path does not call close(); it only notifies and returns false.
		Callback callback = getScreenConfiguration().getCallback();
		if (callback != null) {
			callback.onCancel();
		}
		
		return false;
	}

	@Override
	public void onCreate(GLIntent intent) 
	{
		super.onCreate(intent);
		
		setHubButton(true);
		setQuickChannelButton(true);
		
		// -1: match parent width, -2: wrap content height
		titleText = new TextActor(null);
		titleText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		// Only the fourth margin value is set, with TITLE_TOP_MARGIN; the body text below uses its
		// first two values for TEXT_HOR_MARGIN.
		titleText.setMargin(0, 0, 0, TITLE_TOP_MARGIN);
		titleText.setAlignment(BitmapFont.HAlignment.CENTER);
		titleText.setFontStyle(TextActor.FontStyle.BOLD);
		titleText.setFontSize(TITLE_FONT_SIZE);
		// titleId and textId are used unchecked. If their setters are not called they stay 0.
		titleText.setText(getScreenConfiguration().getTitleId());
		addActor(titleText);
		
		textText = new TextActor(null);
		textText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		textText.setMargin(TEXT_HOR_MARGIN, TEXT_HOR_MARGIN, 0, TEXT_TOP_MARGIN);
		textText.setAlignment(BitmapFont.HAlignment.CENTER);
		textText.setFontSize(TEXT_FONT_SIZE);
		textText.setText(getScreenConfiguration().getTextId());
		addActor(textText);
		
		// A hint id of 0, the default when setHintId is not called, means no hint actor exists.
		// onLayout repeats this same test before positioning hintText, so the two checks must stay
		// identical or layout will use a null actor.
		if (getScreenConfiguration().getHintId() > 0) {
			hintText = new TextActor(null);
			hintText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
			hintText.setMargin(0, 0, 0, HINT_MARGIN);
			hintText.setAlignment(BitmapFont.HAlignment.CENTER);
			hintText.setText(getScreenConfiguration().getHintId());
			hintText.setFontSize(HINT_FONT_SIZE);
			addActor(hintText);
		}
		
		// Both popup ids must be positive; setting just one shows no popup. The popup view is
		// added here but is not positioned in onLayout.
		if ((getScreenConfiguration().getPopupTitleId() > 0) && (getScreenConfiguration().getPopupTextId() > 0)) {
			PopupMessage popupMessage = PopupMessage.getBuilder().setHeaderText(TextHelper.getString(getScreenConfiguration().getPopupTitleId()))
					.setBodyText(TextHelper.getString(getScreenConfiguration().getPopupTextId())).build();
			PopupMessageView popupMessageView = new PopupMessageView(null);
			PopupMessageView.updatePopupView(popupMessageView, popupMessage);
			addActor(popupMessageView);
		}
	}
	
	@Override
	public void onLayout(int width, int height) 
	{
		super.onLayout(width, height);
		// Each actor is placed relative to the one above it, using the margins set in onCreate.
		// That is why the title, anchored to the top, must be laid out first.
		Actor.getLayouter(titleText).alignExternalTop(this);
		Actor.getLayouter(textText).belowWithMargins(titleText);
		
		if (getScreenConfiguration().getHintId() > 0) {
			Actor.getLayouter(hintText).belowWithMargins(textText);
		}
	}
	
	
	/**
	 * Every setter returns this so the settings can be chained after getConfigurator(). Ids left
	 * unset stay 0, which hides the hint and the popup.
	 */
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator 
	{
		private Callback callback;
		private int titleId;
		private int textId;
		private int hintId;
		private int popupTitleId;
		private int popupTextId;

		public ScreenConfigurator() {}
		
		public Callback getCallback() {
			return callback;
		}

		public int getHintId() {
			return hintId;
		}

		public int getPopupTextId() {
			return popupTextId;
		}

		public int getPopupTitleId() {
			return popupTitleId;
		}

		public int getTextId() {
			return textId;
		}

		public int getTitleId() {
			return titleId;
		}

		public ScreenConfigurator setCallback(Callback value) {
			callback = value;
			return this;
		}
		
		public ScreenConfigurator setHintId(int value) {
			hintId = value;
			return this;
		}
		
		public ScreenConfigurator setPopupTextId(int value) {
			popupTextId = value;
			return this;
		}
		
		public ScreenConfigurator setPopupTitleId(int value) {
			popupTitleId = value;
			return this;
		}
		
		public ScreenConfigurator setTextId(int value) {
			textId = value;
			return this;
		}
		
		public ScreenConfigurator setTitleId(int value) {
			titleId = value;
			return this;
		}
	}
	
	/**
	 * onOk comes from an OK key up just before the screen closes; onCancel comes from the back
	 * handling in onBackPressed.
	 */
	public interface Callback 
	{
		/**	Notifies Ok was pressed. */
		void onOk();
		/**	Notifies Cancel (back) was pressed. */
		void onCancel();
	}
}
