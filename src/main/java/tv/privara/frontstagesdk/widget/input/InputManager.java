/*
 * Keeps one process-wide manager that tracks which Inputable owns text input, holding at most one
 * InputMethodImpl at a time. init must run before getInstance, which throws otherwise, and later
 * init calls are ignored. requestFocus replaces the current method when a different Inputable
 * asks, carrying over the keyboard flag and height so the new method starts from the old keyboard
 * state. Keyboard open and close reports come back through onInputMethodStateChanged, which drops
 * focus when the keyboard closes and forwards the state to the optional listener.
 */
package tv.privara.frontstagesdk.widget.input;

import android.text.TextUtils;

import tv.privara.frontstagesdk.AndroidEditTextHelper;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;
import tv.privara.frontstagesdk.widget.input.paste.GLClipboardManager;

public class InputManager {

    private InputMethodImpl mCurrentInputMethod = null;
    private AndroidEditTextHelper mAndroidEditTextHelper;
    private InputMethodStateListener mInputMethodStateListener;

    private InputManager(AndroidEditTextHelper androidEditTextHelper) {
        mAndroidEditTextHelper = androidEditTextHelper;
    }

    private static InputManager ourInstance = null;
    /**
     * Only the first call stores its helper; later calls, even with a different helper, keep the
     * existing instance.
     */
    public static void init(AndroidEditTextHelper androidEditTextHelper) {
        if (ourInstance == null) {
            ourInstance = new InputManager(androidEditTextHelper);
        }
    }

    public static boolean isInitialized() {
        return ourInstance != null;
    }

    public static InputManager getInstance() {
        if (ourInstance == null) {
            throw new IllegalStateException("GLInputManager isn't init");
        }
        return ourInstance;
    }

    public void setInputMethodStateListener(InputMethodStateListener listener) {
        mInputMethodStateListener = listener;
    }

    public void requestFocus(Inputable inputable, boolean withForce) {
        // A new InputMethodImpl is built only when there is none or the focused Inputable differs;
        // asking again for the same Inputable reuses the method and just re-applies focus.
        if (mCurrentInputMethod == null || mCurrentInputMethod.getInputable() != inputable) {
            boolean isKB = false;
            int kbHeight = 0;
            if (mCurrentInputMethod != null) {
                // The old method loses focus without hiding the keyboard, so an open keyboard
                // stays up and its flag and height pass to the new method.
                mCurrentInputMethod.clearFocus(false);
                isKB = mCurrentInputMethod.hasKeyboard();
                kbHeight = mCurrentInputMethod.getKeyboardHeight();
            }
            mCurrentInputMethod = new InputMethodImpl(inputable, mAndroidEditTextHelper, isKB, kbHeight);
        }
        mCurrentInputMethod.setFocus(withForce);
    }

    public void directSubmit(Inputable inputable) {
        requestFocus(inputable, false);
        mCurrentInputMethod.submit();
    }

    public void appendDirectDigit(Inputable inputable, String digit) {
        requestFocus(inputable, false);
        // Appends to the Inputable's current text, so "12" plus "3" sets "123"; the write itself
        // is queued onto the Gdx thread by setText.
        mCurrentInputMethod.setText(inputable.getInputtedText() + digit);
    }

    public void removeLastDirectDigit(Inputable inputable) {
        String text = inputable.getInputtedText();
        // Null or empty text does nothing, so no focus is taken and substring never gets an end of
        // -1.
        if (!TextUtils.isEmpty(text)) {
            requestFocus(inputable, false);
            String newText = text.substring(0, text.length() - 1);
            mCurrentInputMethod.setText(newText);
        }
    }

    void onInputMethodStateChanged(InputMethod inputMethod, boolean hasKeyboard, int kbHeight) {
        // Any paste popup is dismissed on every keyboard open or close.
        GLClipboardManager.getInstance().getPastePopup().dismiss();
        if (!hasKeyboard) {
            // A closed keyboard ends focus without asking to hide again, since the keyboard is
            // already gone.
            clearFocus(false);
        }
        if (mInputMethodStateListener != null) {
            mInputMethodStateListener.onInputMethodStateChanged(inputMethod.getInputable(), hasKeyboard, kbHeight);
        }
    }

    public void onInputMethodChanged(Inputable inputable) {
        // Reports only while a method is focused and believes its keyboard is open, resending that
        // method's stored height for the given Inputable.
        if (hasKeyboard()) {
            if (mInputMethodStateListener != null) {
                mInputMethodStateListener.onInputMethodStateChanged(inputable, true, mCurrentInputMethod.getKeyboardHeight());
            }
        }
    }

    public void onTextPasted(String content) {
        mAndroidEditTextHelper.pasteText(content);
    }

    public void clearFocus() {
        clearFocus(true);
    }

    /**
     * Setting the method to null makes hasFocus false, and the next requestFocus then builds a
     * fresh method.
     */
    private void clearFocus(boolean withHide) {
        if (mCurrentInputMethod != null) {
            mCurrentInputMethod.clearFocus(withHide);
            mCurrentInputMethod = null;
        }
    }

    public boolean hasFocus(){
        return mCurrentInputMethod != null;
    }

    public boolean hasKeyboard() {
        return hasFocus() && mCurrentInputMethod.hasKeyboard();
    }

    public Inputable getInputable(){
        return mCurrentInputMethod != null ? mCurrentInputMethod.getInputable() : null;
    }

    public interface InputMethodStateListener {
        void onInputMethodStateChanged(Inputable inputable, boolean isOpen, int height);
    }

    public void requestFocusForSonyAndroidTV(Inputable inputable) {
        // Force-shows the keyboard only on Sony Android TV devices; elsewhere, or for a null
        // Inputable, nothing happens.
        if (DeviceBrandHelper.isAnySonyAndroidTV() && inputable != null) {
            requestFocus(inputable, true);
        }
    }
}
