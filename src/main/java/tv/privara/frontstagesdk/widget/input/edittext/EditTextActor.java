/*
 * Text-entry widget that wraps one TextActor child. It keeps the raw input in mInputtedText and
 * shows a transformed form of it, draws a cursor bar and underline, and turns D-pad OK, digit and
 * delete keys into InputManager calls. Text set through setInputtedText is upper-cased if enabled,
 * then passes through the before listener and transformText. transformText truncates to mMaxCount,
 * applies the transformer, measures the shown width and trims single-line overflow. After that
 * come tryAutoSubmit, the after listener and the direct-digit reset. A long press starts a timer
 * that opens the clipboard paste popup, and pasted text re-enters through setInputtedText.
 */
package tv.privara.frontstagesdk.widget.input.edittext;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.Textable;
import tv.privara.frontstagesdk.widget.edittextlist.EditTextList;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.InputType;
import tv.privara.frontstagesdk.widget.input.paste.GLClipboardManager;
import tv.privara.frontstagesdk.widget.input.paste.PastePopup;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class EditTextActor extends LayoutGroup implements Inputable, Textable {
    public static final int CURSOR_DECORATOR_HEIGHT = MiscHelper.getPixelDimen(R.dimen.edittext_cursor_height);
    public static final int LINE_DECORATOR_HEGIHT = MiscHelper.getPixelDimen(R.dimen.edittext_line_decorator_height);    
    private static final int DEFAULT_MIN_HEIGHT = MiscHelper.getPixelDimen(R.dimen.edittext_min_height);
    /**
     * Pasted clipboard text is cut to at most this many characters before it reaches
     * setInputtedText.
     */
    private static final int MAX_PASTE_LENGTH = 11;
    
    /**
     * Created lazily by setAutoSubmitter(true), so every actor that enables the default submitter
     * shares this one instance.
     */
    private static AutoSubmitter sDefaultSubmitter = null;
    
    /**
     * Delay from touch-down until mLongClickTask fires, taken from the Android long-press timeout.
     */
    private static final int LONG_CLICK_DURATION = TheApplication.getAndroidViewConfiguration().getLongPressTimeout();
    
    public interface FocusListener {
    	void onFocusChanged(boolean hasFocus);
    }
    
    public interface TextListener {
    	void onAfterTextChanged(String text);
    	void onBeforeTextChanged(String text);
    }
    
    /**
     * Returns a delay in milliseconds before submitting; tryAutoSubmit schedules only when the
     * value is above zero, so NO_SUBMIT or any negative value means no submit.
     */
    public interface AutoSubmitter {
    	long NO_SUBMIT = 0;
    	long shouldAutoSubmit(EditTextActor editTextActor, String text);    	
    }
    
    public static class MaxLengthSubmitter implements AutoSubmitter {
    	private static final long AUTO_SUBMIT_TIMEOUT = 500;
		@Override
		public long shouldAutoSubmit(EditTextActor editTextActor, String text) {
	        if (TextUtils.isEmpty(text))
	        	return 0;

	        int count = editTextActor.getMaxCount();
	        return count != -1 && count == text.length() ? AUTO_SUBMIT_TIMEOUT : 0;	        		
		}    	
    }
    
    public interface EditorSubmitListener {
    	void onEditorSubmit(EditTextActor editText);
    }
    
    private int mCursorWidth = 0;
    /**
     * Posted by tryAutoSubmit; setSubmitted also cancels any further pending copy, then input
     * focus is cleared if mHideInputMethodOnSubmit is set.
     */
    private Runnable mAutoSubmitTask = new Runnable() {
		@Override
		public void run() {
			setSubmitted();
			if (mHideInputMethodOnSubmit)
				InputManager.getInstance().clearFocus();
		}    	
    };

    private AutoSubmitter mAutoSubmitter;
    
	/**
	 * One rectangle that draw resizes and draws twice per frame, first as the cursor bar and then
	 * as the full-width line.
	 */
	private RectangleShape mDecorator = new RectangleShape(null);
    /**
     * Sole child, holding the displayed (possibly masked or hidden) text while mInputtedText holds
     * the raw value.
     */
    TextActor mEditText;
    private EditorSubmitListener mEditorSubmitListener;
    private FocusListener mFocusListener;
    
    private TextListener mTextListener;
    private PastePopup mPastePopup = GLClipboardManager.getInstance().getPastePopup();
    private InputType mInputType = InputType.TEXT;

    private InputManager mInputManager = InputManager.getInstance();
    private GLClipboardManager mClipboardManager = GLClipboardManager.getInstance();
    private TextTransformerFactory mTextTransformerFactory = new TextTransformerFactory();
    /**
     * Stays the default transformer until setInputType obtains another from the factory.
     */
    private TextTransformer mTextTransformer = new TextTransformer.DefaultTextTransformer();
    
    private boolean mForSearch;
    private String mInputtedText = "";
    /**
     * UNLIMITED_COUNT (-1) disables truncation in transformText and auto-submit in
     * MaxLengthSubmitter.
     */
    private int mMaxCount = UNLIMITED_COUNT;
    private boolean mCanPasteFromClipboard = false;    
    private boolean mIsDrawDecorator = true;
    private int mCurrentTextWidth = 0;
    private boolean mHideInputMethodOnSubmit = true;
    private boolean mUpperCaseInput = false;
    private boolean mEnabled = true;
    private boolean mChangeColorOnFocusChange = false;
    
    /**
     * True only for pure-digit input types after digit keys; it decides whether OK submits
     * directly or requests focus.
     */
    private boolean mDirectDigitInputted = false;
    
    private boolean mIsFocused = false;
    
    /**
     * Nearest EditTextList ancestor, found on attach and returned by getInputActor in place of
     * this actor.
     */
    private Actor mScrollContainer;
    
	/**
	 * Set when the long-press timer fires; while set, onInterceptTouchEvent returns true for UP
	 * and default events instead of passing them on.
	 */
	private boolean mLongClickEvent = false;    
    private boolean mIsLongClickTracking = false;    
    private Runnable mLongClickTask = new Runnable() {
		@Override
		public void run() {
			mLongClickEvent = true;
			showPastePopup();
		}    	
    };

    private Actor.ActorClickListener mPasteClickListener = new Actor.ActorClickListener() {
		@Override
		public void onActorClicked(Actor actor) {
			if (mPastePopup.isShowing())
				mPastePopup.dismiss();

			// This goes through setInputtedText, so upper-casing, listeners and auto-submit all
			// apply to pasted text. A null result is ignored.
			String s = mClipboardManager.getPastebleTextFromClipboard(false);
			if (s == null)
				return;
			if(s != null && s.length() > MAX_PASTE_LENGTH) {
				s = s.substring(0, MAX_PASTE_LENGTH);
			}
			
			// The manager is told about the paste before the text is applied.
			InputManager.getInstance().onTextPasted(s);
			setInputtedText(s);
		} 
    };
    
    /**
     * The child fills this group with top-left alignment, and clicking it requests focus from
     * InputManager; invokeAddActor is needed because addActor is a no-op here.
     */
    public EditTextActor(String name) {
		super(name);
		setLayoutWithGravity(true);
		setInterceptable(true);
        mDecorator.setColor(MiscHelper.colorFrom(R.color.active_color));
        mEditText = new TextActor(null);
        mEditText.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mEditText.setMinimumSize(0, DEFAULT_MIN_HEIGHT);
        mEditText.setAlignment(BitmapFont.HAlignment.LEFT, TextActor.VAlignment.UP);
        mEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        mEditText.setActorClickListener(new Actor.ActorClickListener() {
			@Override
			public void onActorClicked(Actor actor) {
				InputManager.getInstance().requestFocus(EditTextActor.this, true);
			}
        });
        invokeAddActor(mEditText);
        setMinimumSize(0, DEFAULT_MIN_HEIGHT);
        calculateCursorWidth();
    }
    
    /**
     * Called after transformText, so the listener receives the new raw text; beforeTextChanging
     * runs first and gets the old value.
     */
    private void afterTextChanging() {
    	if (mTextListener != null)
    		mTextListener.onAfterTextChanged(mInputtedText);
    }

    private void beforeTextChanging() {
    	if (mTextListener != null)
    		mTextListener.onBeforeTextChanged(mInputtedText);
    }

    /**
     * Sets the style's font scale to fontSize / base size, then rounds width + 0.5: a width of
     * 10.2 gives round(10.7) = 11, and 10.0 gives 11.
     */
    public int calcTextWidth(String text) {
    	BitmapFont font = TextActor.getFont(mEditText.getFontStyle());
		font.setScale(getFontSize() / font.getSize());
		return Math.round(font.getMultiLineBounds(text).width + 0.5f);
    }
    
	/**
	 * Cursor width is the width of "0" and is recomputed whenever font size or style changes.
	 */
	private void calculateCursorWidth() {
		mCursorWidth = calcTextWidth("0");
	}

	/**
	 * Measures the displayed text rather than an argument, so the width follows masked or hidden
	 * output.
	 */
	private static int calcTextWidth(EditTextActor edit) {
    	BitmapFont font = TextActor.getFont(edit.mEditText.getFontStyle());
		font.setScale(edit.getFontSize() / font.getSize());
		return Math.round(font.getMultiLineBounds(edit.getText()).width + 0.5f);
    }
	
    /**
     * Dropping the pending task lets tryAutoSubmit restart the delay and keeps a manual submit
     * from being followed by an automatic one.
     */
    private void cancelAutoSubmit() {
    	GdxHelper.removeRunnable(mAutoSubmitTask);
    }

    private void checkWithinScrollContainer() {
    	mScrollContainer = null;
		for (Actor parent = this.parent; parent != null; parent = parent.parent) {
			if (parent instanceof EditTextList) {
				mScrollContainer = parent;
				break;
			}
		}
    }
        
    /**
     * Returns true when the key is consumed. Disabled actors return false, so keyUp falls through
     * to the parent class. Any other key is still consumed when the manager reports a keyboard.
     */
    private boolean handleKeyPressed(int keycode) {
    	if (mEnabled == true) {
	    	InputManager inputManager = InputManager.getInstance();    	
	    	if (AndroidKeys.isOkKey(keycode)) {
	    		// Clearing the flag on empty text makes OK on an empty field request focus instead
	    		// of submitting nothing.
	    		resetDirectDigitInputIfNoInputtedText();
	    		if (mDirectDigitInputted) {
	    			inputManager.directSubmit(this);
	    			setDirectDigitInputted(false);
	    		} else {
	    			cancelAutoSubmit();
	    			inputManager.requestFocus(EditTextActor.this, true);
	    		}
		    	return true;
	    	} 
	    	if (AndroidKeys.isDigitKey(keycode)) {
	    		setDirectDigitInputted(true);
	    		// Digits reach the manager even for non-digit types; only the flag depends on the
	    		// type.
	    		inputManager.appendDirectDigit(EditTextActor.this, String.valueOf(AndroidKeys.toDigit(keycode)));
		    	return true;
	    	}    	
	    	if (AndroidKeys.isDeleteKey(keycode) && !TextUtils.isEmpty(mInputtedText)) {
	    		inputManager.removeLastDirectDigit(EditTextActor.this);
	    		return true;
	    	}
	    	if (inputManager.hasKeyboard()) {
	    		return true;
	    	}
    	}
    	
    	return false;
	}
    
    /**
     * Bypasses the no-op addActor override.
     */
    private void invokeAddActor(Actor actor) {
    	super.addActor(actor);		
	}
    
    private void longClickTracking(boolean stop) {
    	if (stop == false) {
    		// A new DOWN while tracking first resets flags and removes the old task, so only one
    		// timer is pending.
    		if (mIsLongClickTracking == true)
    			longClickTracking(true);
    		
    		mIsLongClickTracking = true;
    		post(mLongClickTask, LONG_CLICK_DURATION);
    	} else {
    		mLongClickEvent = false;
    		mIsLongClickTracking = false;
    		removeRunnable(mLongClickTask);
    	}
	}
    
    private void resetDirectDigitInputIfNoInputtedText() {
    	if (mInputtedText.length() == 0)
    		setDirectDigitInputted(false);
    }

    private void setDirectDigitInputted(boolean isInputted) {
    	// In TEXT type the flag stays false, e.g. after digit keys OK still requests focus.
    	mDirectDigitInputted = isInputted && mInputType.isPureDigitsType();
    }
    
    private void showPastePopup() {
		// An already showing popup is dismissed first so it reopens anchored to this actor with
		// the paste listener.
		if (mLongClickEvent && mCanPasteFromClipboard) {
			if (mPastePopup.isShowing())
				mPastePopup.dismiss();
			
			if (mClipboardManager.clipboardHasPastableText()) {
				mPastePopup.setAnchorActor(this);
				mPastePopup.setActorClickListener(mPasteClickListener);
				mPastePopup.show();
			} else {
				Log.d(Logger.GL, "No pasteable info in clipboard");
			}
		}
	}
    
    private void transformText() {
    	transformText(mInputtedText);
    }
    
    /**
     * Example with max 4: "12345" becomes "1234" before the transformer sees it.
     */
    private void transformText(String text) {
    	if (mMaxCount > -1 && text.length() > mMaxCount)
    		text = text.substring(0, mMaxCount);

    	String transformance = text;
    	boolean isFullTransformer = false; 
    	if (mTextTransformer != null) {
    		isFullTransformer = mTextTransformer.isFullTransformer();
        	// Reads mInputtedText before the next line overwrites it, so the transformer receives
        	// the previous raw text as its first argument.
        	transformance = mTextTransformer.getTransformation(mInputtedText, text);
    	}
    	
    	// For non-full transformers the raw value keeps the truncated input and only the display
    	// gets the transformation.
    	mInputtedText = isFullTransformer ? transformance : text;
    	
    	mEditText.setText(transformance);
    	// Measured after setText because the static calcTextWidth reads the displayed text.
    	mCurrentTextWidth = calcTextWidth(this);
    	
    	if (mEditText.isSingleLine() && 
    			getMeasuredWidth() > 0 && mCurrentTextWidth > getMeasuredWidth()) {
    		// When single-line and wider than the measured width, the last character is dropped
    		// and the whole step repeats until the text fits.
    		transformText(text.substring(0, text.length() - 1));
    	}
    }

    private void tryAutoSubmit() {
    	if (mAutoSubmitter != null) {
    		// Each change restarts the delay: typing the 4th of 4 characters schedules a submit in
    		// 500 ms, and deleting one before then cancels it.
    		cancelAutoSubmit();
            long timeout = mAutoSubmitter.shouldAutoSubmit(this, mInputtedText); 
            if (timeout > 0) {
            	GdxHelper.runOnGdxThread(mAutoSubmitTask, (int)timeout);
            }
    	}
    }    

    private void updateTransformer() {
    	// The factory is consulted only here, so a new factory takes effect on the next input-type
    	// change.
    	mTextTransformer = mTextTransformerFactory.getTextTranformer(this, mInputType);
    }
    
    /**
     * Child-mutation methods are final no-ops, keeping mEditText the only child; clear still
     * reaches the parent class.
     */
    @Override
    public final void addActor(Actor child) {}
    @Override
    public final void addActorAfter(Actor actorAfter, Actor actor) {}
    @Override
    public final void addActorAt(int index, Actor actor) {}
    @Override
    public final void addActorBefore(Actor actorBefore, Actor actor) {}
    @Override
    public final void clear() {
    	super.clear();
    }
    
    public void dismissPopups() {
    	if (mPastePopup != null && mPastePopup.isShowing())
    		mPastePopup.dismiss();
    }
    
    @Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
		// Both bars sit at the left edge just below the bottom. The cursor bar is text plus cursor
		// width capped at the measured width: text 80 + cursor 12 against width 60 gives 60.
		super.draw(batch, parentAlpha);
    	if (mIsDrawDecorator && mEnabled == true) {
			// Combines the parent's alpha with the decorator color's own alpha.
			float alpha = parentAlpha * mDecorator.color.a;
			int destX = getLeft();
			int destY = getBottom() - CURSOR_DECORATOR_HEIGHT;
			
			mDecorator.setPosition(destX, destY);
			int width = (mCurrentTextWidth + mCursorWidth);
			mDecorator.setSize(Math.min(width, getMeasuredWidth()), CURSOR_DECORATOR_HEIGHT);
			mDecorator.draw(batch, alpha);
			mDecorator.setSize(getMeasuredWidth(), LINE_DECORATOR_HEGIHT);
			mDecorator.draw(batch, alpha);
		}
	}
	
	@Override
	public boolean forSearch() {
		return mForSearch;
	}

	@Override
    public com.badlogic.gdx.graphics.Color getColor() {
    	return mEditText.getColor();
    }

	@Override
	public float getFontSize() {
		return mEditText.getFontSize();
	}

	@Override
	public TextActor.FontStyle getFontStyle() {
		return mEditText.getFontStyle();
	}

	@Override
	public Actor getInputActor() {
		// Inside an EditTextList the container is reported as the input actor.
		return mScrollContainer != null ? mScrollContainer : this;
	}
	
	public InputManager getInputManager() {
    	return mInputManager;
    }

    @Override
    public InputType getInputType() {
    	return mInputType;
    }
    
    public int getInputtedLength() {
    	return mInputtedText != null ? mInputtedText.length() : 0;
    }
    
    @Override
    public String getInputtedText() {
    	return mInputtedText; 
    }
    
	@Override
	public int getMaxCount() {
		return mMaxCount;
	}
	
	@Override
	public String getText() {
		return mEditText.getText();
	}

	@Override
	public boolean hideInputMethodOnSubmit() {
		return mHideInputMethodOnSubmit;
	}

	public boolean isDirectDigitInputted() {
		return mDirectDigitInputted;
	}

	public boolean isDrawDecorator() {
		return mIsDrawDecorator;
	}

	@Override
	public boolean isSingleLine() {
		return mEditText.isSingleLine();
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if (handleKeyPressed(keycode))
			return true;
			
		return super.keyUp(keycode);
	}
	
	@Override
	protected void onAttachedToStage() {
		super.onAttachedToStage();
		// The ancestor chain is searched on each attach; detaching dismisses the popup and drops
		// the reference.
		checkWithinScrollContainer();
	}

	@Override
	protected void onDetachedFromStage() {
		super.onDetachedFromStage();
		dismissPopups();
		mScrollContainer = null;
	}

	@Override
	public boolean onInterceptTouchEvent(Actor.TouchEvent event) {
		// DOWN starts the long-press timer and UP or event types 3 and 4 stop it. After a long
		// press, mLongClickEvent stays set until the next DOWN resets it through
		// longClickTracking.
		switch (event.type) {
			case Actor.TouchEvent.DOWN:
				longClickTracking(false);
				break;
				
			case Actor.TouchEvent.UP:
				if (mLongClickEvent)
					return true;
				longClickTracking(true);
				break;

			case 3:
			case 4:
				longClickTracking(true);
				break;
			default:
				if (mLongClickEvent)
					return true;
				break;
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	public void performCenterPressed() {
		// Sends DPAD_CENTER through the same key handling as a key release.
		handleKeyPressed(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Override
	public final void removeActor(Actor actor) {}
	@Override
    public final void removeActorRecursive(Actor actor) {}
	
	@Override
	public void setAlignment(BitmapFont.HAlignment alignment) {
		mEditText.setAlignment(alignment);
	}
	
	@Override
	public void setAlignment(BitmapFont.HAlignment hAlignment, TextActor.VAlignment vAlignment) {
		mEditText.setAlignment(hAlignment, vAlignment);
	}

	@Override
	public void setAlignment(TextActor.VAlignment vAlignment) {
		mEditText.setAlignment(vAlignment);
	}

	public void setAutoSubmitter(AutoSubmitter autoSubmitter) {
		mAutoSubmitter = autoSubmitter;
	}

	/**
	 * true installs the shared MaxLengthSubmitter and false removes auto-submit.
	 */
	public void setAutoSubmitter(boolean enabled) {
		if (!enabled)
			mAutoSubmitter = null;
		else {
			if (sDefaultSubmitter == null)
				sDefaultSubmitter = new MaxLengthSubmitter();
			mAutoSubmitter = sDefaultSubmitter;
		}
	}

	public void setCanPasteFromClipboard(boolean mCanPasteFromClipboard) {
		this.mCanPasteFromClipboard = mCanPasteFromClipboard;
	}
	
	/**
	 * Switches to the inactive color at once; setFoсused swaps colors from then on.
	 */
	public void setChangeColorOnFocusChange(boolean changeColor) {
		mChangeColorOnFocusChange = changeColor;
		if (mChangeColorOnFocusChange)
			mDecorator.setColor(MiscHelper.colorFrom(R.color.non_active_color));
	}
	
    @Override
    public void setColor(com.badlogic.gdx.graphics.Color color) {
    	mEditText.setColor(color);
    }
    
    /**
     * Changes only the display and its width, leaving mInputtedText untouched; the password
     * transformer's delayed task uses it.
     */
    void setDefferedTransformedText(String text) {
    	mEditText.setText(text);
    	mCurrentTextWidth = calcTextWidth(this);
    }

    public void setEditorSubmitListener(EditorSubmitListener listener) {
    	mEditorSubmitListener = listener;
    }
    
	/**
	 * Disabling clears touchable, but enabling does not set it back.
	 */
	public void setEnabled(boolean enable) {
		mEnabled = enable;
		if (mEnabled == false)
			touchable = false;
	}
	
	public void setFocusListener(FocusListener focusListener) {
		mFocusListener = focusListener;
	}
	
	@Override
    public void setFontSize(int size) {
		mEditText.setFontSize(size);
		calculateCursorWidth();
    }
	
	@Override
	public void setFontStyle(TextActor.FontStyle fontStyle) {
		mEditText.setFontStyle(fontStyle);
		calculateCursorWidth();
	}

	public void setForSearch(boolean mForSearch) {
		this.mForSearch = mForSearch;
	}

	@Override
	public void setFoсused(boolean focused) {
		if (mChangeColorOnFocusChange)
			mDecorator.setColor(MiscHelper.colorFrom(focused ? R.color.active_color : R.color.non_active_color));
		if (mIsFocused != focused && mFocusListener != null)
			mFocusListener.onFocusChanged(focused);
		
		mIsFocused = focused;
	}

	public void setHasDirectPreInputtedText() {
		// Still has effect only for pure-digit input types.
		setDirectDigitInputted(true);
	}

	public void setHideInputMethodOnSubmit(boolean mHideInputMethodOnSubmit) {
		this.mHideInputMethodOnSubmit = mHideInputMethodOnSubmit;
	}
	
	public void setInputType(InputType inputType) {
		// Swaps the transformer, clears manager focus and re-renders the current text with the new
		// transformer.
		if (mInputType != inputType) {
			mInputType = inputType;
			updateTransformer();
			mInputManager.clearFocus();
			transformText();
		}
	}

    @Override
    public void setInputtedText(String text) {
    	// Upper-casing happens before listeners and truncation, so both see the upper-cased value.
    	if (mUpperCaseInput)
    		text = TextHelper.upperCaseString(text);    	
    	
    	beforeTextChanging();
    	transformText(text);
    	tryAutoSubmit();
    	afterTextChanging();
    	// Empty text after the change clears the direct-digit flag.
    	resetDirectDigitInputIfNoInputtedText();
    }
    
    public void setIsDrawDecorator(boolean isDrawDecorator) {
    	mIsDrawDecorator = isDrawDecorator;
    }
    
    public void setMaxCount(int maxCount) {
    	// Re-applies the limit at once: "12345" with a new max of 3 becomes "123".
    	if (mMaxCount != maxCount) {
	    	mMaxCount = maxCount;
	    	transformText();
    	}
    }

	@Override
	public void setMinimumSize(int minWidth, int minHeight) {
		// The minimum size is copied to the child, which is laid out again.
		super.setMinimumSize(minWidth, minHeight);
		mEditText.setMinimumSize(minWidth, minHeight);
		mEditText.requestLayout();
	}

	@Override
	public void setResourceFontSize(int resourceId) {
		mEditText.setResourceFontSize(resourceId);
		calculateCursorWidth();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		mEditText.setSingleLine(singleLine);
	}
	
	@Override
	public void setSubmitted() {
		// Cancels any pending auto-submit so it cannot fire again after this submit.
		cancelAutoSubmit();
    	if (mEditorSubmitListener != null)
    		mEditorSubmitListener.onEditorSubmit(this);
    }
    
    @Override
    public void setText(String text) {
    	if (mInputtedText != null && mInputtedText.equals(text))
    		return;
    	
    	transformText(text == null ? "" : text);
    }
    
    public void setTextListener(TextListener listener) {
    	mTextListener = listener;
    }
    
    public void setTextTransformerFactory(TextTransformerFactory textTransformerFactory) {
    	// A null factory falls back to a new default factory.
    	mTextTransformerFactory = textTransformerFactory;
    	if (mTextTransformerFactory == null)
    		mTextTransformerFactory = new TextTransformerFactory();
    }
    
	public void setUpperCaseInput(boolean isUpperCaseInput) {
		mUpperCaseInput = isUpperCaseInput;
	}

}
