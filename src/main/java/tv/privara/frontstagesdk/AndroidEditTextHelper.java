/*
 * Bridges the libGDX surface to Android's soft keyboard through a hidden 1×1 EditText added to the
 * given layout. The public calls showKeyboard, hideKeyboard, setTextClient and pasteText only post
 * messages to a Handler, so focus, IME and text work runs on the Looper of the thread that built
 * the helper. The EditText sends every edit to the weakly held ITextClient through
 * afterTextChanged, and editor actions reach its submit. A global layout listener compares the GL
 * view height with the visible window frame to report keyboard opening and closing. The
 * mInputConnectionCalled flag makes it ignore a height drop that follows a fresh input connection.
 */
package tv.privara.frontstagesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidKeys;

import java.lang.ref.WeakReference;

import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Этот класс добавляет к экрану GLSurfaceView скрытый виджет EditText для вывода клавиатуры.
 * Позволяет установить нужный полю ввода тип clientside клавиатуры, скрыть вывод и
 * обрабаботать реакцию на действия пользователя
 *
 */
public class AndroidEditTextHelper implements TextWatcher, TextView.OnEditorActionListener, 
	ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Contract for the field being edited. The helper reads and writes its text, takes its IME and
	 * filter settings from it and reports keyboard events back to it.
	 */
	public static interface ITextClient {

		String getCurrentText();
		
		void setText(String text);
		
		/**
		 * The returned value is ORed with IME_FLAG_NO_FULLSCREEN before it goes to setImeOptions.
		 */
		int getImeActionType();
		
		InputFilter[] getInputFilters();
		
		int getInputType();
		
		void submit();

		/**
		 * The height is the pixel difference between the GL view height and the visible frame
		 * height, as computed in notifyGlobalLaoyoutChanged.
		 */
		void onKeyboardOpened(int height);

		void onKeyboardClosed(int height);
	}
	
	/**
	 * Holds the owner weakly, so queued messages do not keep the helper alive. Once the owner is
	 * collected, pending messages are dropped.
	 */
	private static class TheHandler extends Handler {
		private WeakReference<AndroidEditTextHelper> mRef;
		
		public TheHandler(AndroidEditTextHelper owner) {
			mRef = new WeakReference<AndroidEditTextHelper>(owner);
		}
		@Override
		public void handleMessage(Message msg) {
			AndroidEditTextHelper owner = mRef.get();
			if (owner == null)
				return;
			
			switch(msg.what) {
			case MESSAGE_SHOW_KEYBOARD:
				owner.attachKeyboard();
				break;
			case MESSAGE_HIDE_KEYBOARD:
				owner.detachKeyboard();
				break;
			case MESSAGE_SET_TEXT_CLIENT:
				owner.setupKeyboardEditor();
				break;
			// The flag is raised only around this setText, so a connection rebuild caused by the
			// pasted text does not count as the keyboard being re-shown.
			case MESSAGE_TEXT_PASTED:
				owner.mPasteInProcess = true;
				owner.setText((String)msg.obj);
				owner.mPasteInProcess = false;
				break;
			}
		}
	}
	
	/**
	 * Last measured height difference, starting at 0. The direction of the next change decides
	 * between opened and closed.
	 */
	private int mGlobalLayoutHeightDiff;
	/**
	 * Volatile, so a client set from another thread is seen when the handler thread reads it.
	 */
	private volatile WeakReference<ITextClient> mTextClientRef;
	private Activity mContext;
	private EditText mEditText;
	/**
	 * Set when the IME opens a connection outside setup and paste. notifyGlobalLaoyoutChanged
	 * reads it and clears it after each height change.
	 */
	private boolean mInputConnectionCalled;
	/**
	 * A Handler built with no arguments binds to the current thread's Looper, so the constructor
	 * must run on a thread that has one.
	 */
	private final TheHandler mHandler = new TheHandler(this);
	private boolean mSetupKeyboardInProcess = false;
	private boolean mPasteInProcess = false;
	
	
	public AndroidEditTextHelper(Activity context, ViewGroup layout) {
		mContext = context;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		mEditText = new EditText(mContext){

			//Хак для обнаружения момента вывода экранной клавиатуры.
			@Override
			public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
				//SoftInputType can be redefined when SetupKeyboardEditor() is called.
				if ((!mSetupKeyboardInProcess)&&(!mPasteInProcess))
					mInputConnectionCalled = true;
				return super.onCreateInputConnection(outAttrs);
			}

			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				// Only the first ACTION_DOWN of Back hides the keyboard and consumes the event.
				// Repeats and other actions fall through.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					AndroidEditTextHelper.this.detachKeyboard();
					return true;
				}
				// Vertical keys return false and skip the EditText's own pre-IME handling.
				if (AndroidKeys.isVerticalKey(keyCode)) {
					return false;
				}
				return super.onKeyPreIme(keyCode, event);
			}
		};
		//Template object for EditText
		mEditText.setFocusable(false);
		// The template stays single-line with no extract UI, is 1 pixel wide and tall, and is
		// unfocusable until attachKeyboard runs.
		mEditText.setSingleLine();
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		mEditText.setMaxWidth(1);
		mEditText.setMaxHeight(1);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mEditText.setOnEditorActionListener(this);
		layout.addView(mEditText, lp);
	}

	/**
	 * Focus has to be taken before showSoftInput, or the IME has no target view. The text is
	 * copied from the client only when it differs.
	 */
	private void attachKeyboard() {
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		ITextClient textClient = getTextClient();
		if (textClient != null) {
			String text = textClient.getCurrentText();
			// Skipping an equal setText keeps the cursor in place and avoids a needless
			// afterTextChanged callback into the client.
			if (!TextUtils.equals(text, mEditText.getText()))
				setText(text);
		}
		InputMethodManager mgr = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(mEditText, 0);
	}
	
	/**
	 * Focusability is turned off after clearFocus, so the field cannot take focus again until the
	 * next attachKeyboard.
	 */
	private void detachKeyboard() {
		mEditText.clearFocus();
		mEditText.setFocusableInTouchMode(false);
		mEditText.setFocusable(false);
		InputMethodManager mgr = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	private ITextClient getTextClient() {
		return mTextClientRef != null ? mTextClientRef.get() : null;
	}
		
	private void notifyGlobalLaoyoutChanged() {
		//Обнаруживаем изменения высоты глобального лэйаута.
		//Если она увеличилась, значит на экране появилась экранная клавиатура.
		//Если уменьшилась, значит клавиатура закрыта.
		Rect r = new Rect();
		View win = mContext.getWindow().getDecorView();
		win.getWindowVisibleDisplayFrame(r);

		// Requires a view tagged "glView" under the decor view. Example: GL view 1080, visible
		// frame 1080 gives h=0. A keyboard covering 400 leaves a frame of 680, so h=400; old 0 is
		// less than 400, which calls onKeyboardOpened(400).
		int h = win.findViewWithTag("glView").getHeight()-(r.bottom-r.top);
		int old = mGlobalLayoutHeightDiff;
		if (old != h) {
			mGlobalLayoutHeightDiff = h;
			ITextClient textClient = getTextClient();
			if (textClient != null) {
				if (old < h) {
					//Keyboard opened
					textClient.onKeyboardOpened(h);
				} else if (old > h) {
					//Keyboard closed
					if (!mInputConnectionCalled) {
						// A drop right after a new input connection is not reported, and the
						// keyboard stays attached.
						detachKeyboard();
						textClient.onKeyboardClosed(h);
					}
				}
				// Cleared after every height change while a client is set, so the flag covers only
				// one change.
				mInputConnectionCalled = false;
			}
		}
	}
	
	private void setText(String text) {
		mEditText.setText(text);
		// Moves the cursor to the end of the new text.
		mEditText.setSelection(mEditText.getText().length());
	}
	
	private void setupKeyboardEditor() {
		// Keeps onCreateInputConnection from setting mInputConnectionCalled while the calls below
		// rebuild the connection.
		mSetupKeyboardInProcess = true;
		ITextClient textClient = getTextClient();
		if (textClient != null) {
			int imeAction = EditorInfo.IME_FLAG_NO_FULLSCREEN;
			imeAction |= textClient.getImeActionType();
			// The watcher is removed so the setText below does not echo the client's own text back
			// to it. It is re-added at the end.
			mEditText.removeTextChangedListener(this);
			mEditText.setImeOptions(imeAction);
			mEditText.setFilters(textClient.getInputFilters());
			
			int inputType = textClient.getInputType();
			if (DeviceBrandHelper.isSonyBravia2015AndroidTv()) {
				// For a numeric password type on the device this check matches, the text-password
				// variation bit and a masking transformation are added.
				if ((inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
						== (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
					mEditText.setInputType(inputType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					mEditText.setInputType(inputType);
				}				
			} else {
				// Clears any transformation left by an earlier client, so masking depends only on
				// the input type.
				mEditText.setTransformationMethod(null);
				mEditText.setInputType(inputType);
			}
			String text = textClient.getCurrentText();
			setText(text);
			mEditText.addTextChangedListener(this);
		}
		mSetupKeyboardInProcess = false;
	}
		
	@Override
	public void afterTextChanged(Editable s) {
		ITextClient textClient = getTextClient();
		if (textClient != null) {
			textClient.setText(s.toString());
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}
	
	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent event) {
		ITextClient textClient = getTextClient();
		if (textClient != null) {
			textClient.submit();
			switch (action) {
			case EditorInfo.IME_ACTION_NONE:
				Log.w(Logger.UTIL, "WTF, keyboard action is IME_ACTION_NONE");
			case EditorInfo.IME_ACTION_DONE:
			case EditorInfo.IME_ACTION_SEARCH:
				detachKeyboard();
				return true;
			}
			return true;
		} else {
			detachKeyboard();
		}
		return false;
	}
	
	@Override
	public void onGlobalLayout() {
		notifyGlobalLaoyoutChanged();
	}
	
	/**
	 * The text travels as the message obj and is applied on the handler thread.
	 */
	public void pasteText(String text) {
		mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_TEXT_PASTED, 0, 0, text));
	}
	
	/**
	 * Held only weakly, so the caller must keep its own reference. Otherwise later callbacks
	 * silently find no client.
	 */
	public void setTextClient(ITextClient textClient) {
		mTextClientRef = new WeakReference<ITextClient>(textClient);
		mHandler.sendEmptyMessage(MESSAGE_SET_TEXT_CLIENT);
	}
	
	public void showKeyboard() {
		mHandler.sendEmptyMessage(MESSAGE_SHOW_KEYBOARD);
	}
	
	public void hideKeyboard() {
		mHandler.sendEmptyMessage(MESSAGE_HIDE_KEYBOARD);
	}
	
	/**
	 * Message codes that TheHandler.handleMessage dispatches on.
	 */
	private static final int MESSAGE_SHOW_KEYBOARD = 0;
	private static final int MESSAGE_HIDE_KEYBOARD = 1;
	private static final int MESSAGE_SET_TEXT_CLIENT = 2;
	private static final int MESSAGE_TEXT_PASTED = 3;
}
