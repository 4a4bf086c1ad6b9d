/*
 * Password display transformer bound to one EditTextActor; it keeps the raw text and returns only
 * hidden strings for display. When the text grows it returns the String-based hidden form and
 * posts a task that, HIDE_SYMBOL_DELAY ms later, shows the length-based form via
 * setDefferedTransformedText.
 */
package tv.privara.frontstagesdk.widget.input.edittext;

import tv.privara.frontstagesdk.util.TextHelper;

public class PasswordTextTransformer implements TextTransformer {
	public static final int HIDE_SYMBOL_DELAY = 600;
	
	private EditTextActor mEditText;
	private String mCurrentText;
	private Runnable mLastHideCharTask = new Runnable() {
		@Override
		public void run() {			
			String hiddenLastChar = buildHiddenString(mCurrentText.length());
			mEditText.setDefferedTransformedText(hiddenLastChar);
		}
	};

	public PasswordTextTransformer(EditTextActor editText) {
		mEditText = editText;
		mCurrentText = "";
	}
	
	protected String buildHiddenString(int length) {
		return TextHelper.buildHiddenString(length);
	}
	
	protected String buildHiddenString(String text) {
		return TextHelper.buildHiddenString(text);
	}

	@Override
	public String getTransformation(String cursorValue, String source) {
		// Removing the pending task first means only the latest change can schedule the delayed
		// replacement.
		mEditText.removeRunnable(mLastHideCharTask);

		mCurrentText = source;
		int cursor = cursorValue.length();

		// The first argument is the previous raw text, so its length tells whether characters were
		// added: "ab" to "abc" takes this branch.
		if (source.length() > cursor) {
			mEditText.post(mLastHideCharTask, HIDE_SYMBOL_DELAY);
			return buildHiddenString(source);
		}

		return buildHiddenString(source.length());
	}

	@Override
	public boolean isFullTransformer() {
		return false;
	}
}
