/*
 * Shows a single-line text field with a placeholder that fades over it, and the Configurator sets
 * it up. setConfigurator copies input type, length limit, text, transformer and enabled state into
 * the field, and connects the configurator as its text, submit and focus listener. Keys go to the
 * field before the group. Hint popups carry their own tag, so hiding the tab can close them along
 * with input focus.
 */
package tv.privara.frontstagesdk.tabs;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.Textable;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.InputType;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.input.edittext.TextTransformer;
import tv.privara.frontstagesdk.widget.input.edittext.TextTransformerFactory;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class EditTextTab extends LayoutGroup implements Tab {
	
	public interface Configurator extends EditTextActor.TextListener, EditTextActor.EditorSubmitListener, EditTextActor.FocusListener {
		
		/**
		 * Default configuration: disabled, no input type, zero max count and null texts and
		 * transformer, with callbacks that do nothing.
		 */
		public class Stub implements Configurator {
			public String getCalculateWidthText(EditTextActor editText) {
				return null;
			}
			
			public InputType getInputType() {
				return null;
			}
			
			public int getMaxCount() {
				return 0;
			}
			
			public String getPlaceholderText() {
				return null;
			}
			
			public String getText() {
				return null;
			}
			
			@Override
			public TextTransformer getTextTransformer() {
				return null;
			}
			
			public boolean hasAutoSubmit() {
				return false;
			}

			@Override
			public boolean isEnabled() {
				return false;
			}
			
			@Override
			public void onAfterTextChanged(String text) {
			}
			
			@Override
			public void onBeforeTextChanged(String text) {
			}

			@Override
			public void onEditorSubmit(EditTextActor editText) {
			}
			
			@Override
			public void onFocusChanged(boolean hasFocus) {
			}
		}
		
		public String getCalculateWidthText(EditTextActor edit);
		
		public InputType getInputType();

		public int getMaxCount();

		public String getPlaceholderText();
		
		public String getText();
		
		public TextTransformer getTextTransformer();
		
		public boolean hasAutoSubmit();
		
		public boolean isEnabled();
	}
	
	private final static int FIELD_MARGIN = MiscHelper.getPixelDimen(R.dimen.search_tab_margin);
	private static final float FADE_ANIMATION_DURATION = 0.1f;
	/**
	 * Shared tag for every hint popup from this class, so hideHint can close them all at once.
	 */
	private static final String HINT_TAG = PopupMessage.makeTag(EditTextTab.class, "HINT");
	
	private boolean mEnabled;
	protected EditTextActor mEditText;
	protected TextActor mPlaceHolderText;
	
	public EditTextTab(Configurator configurator) {
		super(null);
		setLayoutWithGravity(true);
		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		// PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT goes in the third margin slot.
		setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);
		
		mEditText = new EditTextActor(null);
		mEditText.setGravity(Gravity.CENTER);
		addActor(mEditText);
		
		mPlaceHolderText = new TextActor(null);
		mPlaceHolderText.setGravity(Gravity.CENTER);
		// The placeholder is added after the field and takes no touches.
		mPlaceHolderText.touchable = false;
		addActor(mPlaceHolderText);
		
		if (configurator != null) {
			setConfigurator(configurator);
		}
	}

	private void style(Textable textable, boolean enabled) {
		textable.setResourceFontSize(R.dimen.edittext_font_size);
		textable.setAlignment(TextActor.VAlignment.DOWN);
		if (enabled) {
			// Only enabled fields get bold text; size and downward alignment apply in both cases.
			textable.setFontStyle(TextActor.FontStyle.BOLD);
		}
	}
	
	protected void changePlaceholderVisibility(boolean forceTextUpdate) {
		boolean show = forceTextUpdate
				&& mEditText.getInputtedText().equals("");
		// Earlier fades are cleared so a new fade does not compete with one still running.
		mPlaceHolderText.clearActions();
		mPlaceHolderText.action(show ? com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(FADE_ANIMATION_DURATION) : com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(FADE_ANIMATION_DURATION));
	}
	
	protected void hideHint() {
		PopupMessagesController.hideAllTags(HINT_TAG);
	}
	
	@Override
	public boolean keyDown(int keyCode, int repeatCount) {
		// Every key is offered to the field first, and only unconsumed keys reach the group.
		return GdxHelper.keyDown(mEditText, keyCode, repeatCount)
				|| super.keyDown(keyCode, repeatCount);
	}

	@Override
	public boolean keyUp(int keyCode) {
		return GdxHelper.keyUp(mEditText, keyCode)
				|| super.keyUp(keyCode);
	}

	@Override
	public void onLayout(int width, int height) {
		super.onLayout(width, height);
		if (mEnabled) {
			// Only an enabled field lines the placeholder up with the field's left edge.
			Actor.getLayouter(mPlaceHolderText).alignLeft(mEditText);
		}
	}

	@Override
	public void onPause() {
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onTabHide() {
		// Drops keyboard focus and closes any hint when the tab leaves view.
		InputManager.getInstance().clearFocus();
		hideHint();
	}
	
	@Override
	public void onTabShown() {
	}

	public void setConfigurator(final Configurator configurator) {
		mEnabled = configurator.isEnabled();
		
		style(mEditText, configurator.isEnabled());
		// Disabled fields get -2 as their width. Enabled fields get -1 when the configurator gives
		// no width text, or else the measured width of that text.
		int width = -2;
		if (configurator.isEnabled()) {
			String text = configurator.getCalculateWidthText(mEditText);
			width = text == null ? -1 : mEditText.calcTextWidth(text);
		}
		mEditText.setDesiredSize(width, Actor.WRAP_CONTENT);
		mEditText.setMargin(FIELD_MARGIN, FIELD_MARGIN, 0, 0);
		mEditText.setSingleLine(true);
		mEditText.setFocusListener(new EditTextActor.FocusListener() {

			@Override
			public void onFocusChanged(boolean focused) {
				configurator.onFocusChanged(focused);
			}
		});
		
		// Focus no longer changes the colour when the input type is PIN.
		mEditText.setChangeColorOnFocusChange(configurator.getInputType() != InputType.PIN);
		final TextTransformer ts = configurator.getTextTransformer();
		if (ts != null) {
			// The factory returns the same configurator transformer whatever field or input type
			// it is asked for.
			mEditText.setTextTransformerFactory(new TextTransformerFactory() {
				
				@Override
				public TextTransformer getTextTranformer(EditTextActor editText, InputType inputType) {
					return ts;
				}
			});
		}
		mEditText.setInputType(configurator.getInputType());
		mEditText.setMaxCount(configurator.getMaxCount());
		mEditText.setTextListener(configurator);
		mEditText.setEditorSubmitListener(configurator);
		mEditText.setText(configurator.getText());
		mEditText.setEnabled(configurator.isEnabled());
		// Upper-case input is turned on for every configuration.
		mEditText.setUpperCaseInput(true);
		
		mEditText.setAutoSubmitter(configurator.hasAutoSubmit());
		
		style(mPlaceHolderText, configurator.isEnabled());
		mPlaceHolderText.setText(configurator.getPlaceholderText());
		mPlaceHolderText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		// Called with true so the placeholder shows only when the new text is empty.
		changePlaceholderVisibility(true);
	}
	
	protected void showHint(String header, String text) {
		PopupMessage message = PopupMessage.getBuilder()
				.setHeaderText(header)
				.setBodyText(text)
				.setTag(HINT_TAG)
				.hideByClick(false)
				.build();
		PopupMessagesController.show(message);
	}
}
