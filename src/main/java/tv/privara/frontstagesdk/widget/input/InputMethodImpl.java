/*
 * Binds one Inputable to the shared edit-text helper, registering itself as the helper's text
 * client when constructed. It maps the Inputable's input type to Android input-type flags, input
 * filters and an IME action, and writes text changes and submits back to the Inputable on the Gdx
 * thread. Keyboard open and close callbacks update the stored flag and height and are reported to
 * the InputManager singleton, which must already be initialized or getInstance throws.
 */
package tv.privara.frontstagesdk.widget.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import tv.privara.frontstagesdk.AndroidEditTextHelper;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Ipv4AddressValidator;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;

public class InputMethodImpl implements InputMethod, AndroidEditTextHelper.ITextClient {

    private final Inputable mInputable;
    private AndroidEditTextHelper mEditTextHelper;
    private boolean mHasKeyboard = false;
    private int mKeyboardHeight;

    public InputMethodImpl(Inputable inputable, AndroidEditTextHelper editTextHelper, boolean hasKeyboard, int keyboardHeight) {
        mInputable = inputable;
        mEditTextHelper = editTextHelper;
        // Construction has a side effect: every new instance calls setTextClient on the shared
        // helper, so creating one always points the helper's callbacks at it.
        mEditTextHelper.setTextClient(this);
        mHasKeyboard = hasKeyboard;
        mKeyboardHeight = keyboardHeight;
    }

    private void notifyStateChanged(boolean hasKeyboard, int keyboardHeight) {
        mHasKeyboard = hasKeyboard;
        mKeyboardHeight = keyboardHeight;
        InputManager.getInstance().onInputMethodStateChanged(this, hasKeyboard, keyboardHeight);
    }

    @Override
    public void setText(final String newString) {
        // The Inputable is only changed inside a Runnable passed to GdxHelper.runOnGdxThread,
        // keeping its text updates on the Gdx thread.
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                mInputable.setInputtedText(newString);
            }
        });
    }

    @Override
    public InputFilter[] getInputFilters() {
        final InputType inputType = mInputable.getInputType();

        if (inputType == InputType.DECIMAL) {
            return new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Builds the text as it would read after the edit: dest before dstart, the
                        // new source characters, then dest after dend; for dest "1.2" with "5"
                        // inserted at 3 this gives "1.25".
                        final CharSequence combinedSequence = TextUtils.concat(
                                dest.subSequence(0, dstart),
                                source.subSequence(start, end),
                                dest.subSequence(dend, dest.length()));
                        // Under the InputFilter contract, returning "" rejects the whole edit and
                        // null keeps it unchanged; the combined text is judged by
                        // TextHelper.isMaxTwoDigitsAfterDot.
                        return !TextHelper.isMaxTwoDigitsAfterDot(combinedSequence) ? "" : null;
                    }
                }
            };

        } else if (inputType == InputType.IPV4) {
            return new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        final CharSequence combinedSequence = TextUtils.concat(
                                dest.subSequence(0, dstart),
                                source.subSequence(start, end),
                                dest.subSequence(dend, dest.length()));
                        // Same accept-or-reject scheme, with the combined text judged by
                        // Ipv4AddressValidator.isAddressValidPartly.
                        return !Ipv4AddressValidator.isAddressValidPartly(combinedSequence.toString()) ? "" : null;
                    }
                }
            };
        }

        // DECIMAL and IPV4 return above, so their max count is never applied here; -1 means no
        // length limit.
        final int maxCount = mInputable.getMaxCount();
        if (maxCount != -1) {
            return new InputFilter[]{new InputFilter.LengthFilter(maxCount)};
        }

        // An empty array, not null, stands for no filters.
        return new InputFilter[0];
    }

    @Override
    public int getInputType() {
        int inputType;
        InputType inputable = mInputable.getInputType();
        // For example, PASSWORD falls to TYPE_CLASS_TEXT here and gets
        // TYPE_TEXT_VARIATION_PASSWORD below, while PIN gets TYPE_CLASS_NUMBER here and then the
        // URI variation through the second default.
        switch (inputable) {
            case NUMBER:
            case IPV4:
            case PIN:
            case DECIMAL:
                inputType = android.text.InputType.TYPE_CLASS_NUMBER;
                break;
            case PHONE:
                inputType = android.text.InputType.TYPE_CLASS_PHONE;
                break;
            default:
                inputType = android.text.InputType.TYPE_CLASS_TEXT;
                break;
        }
        // The first switch picks the class and this one adds variation flags. EMAIL, NUMBER and IPV4
        // add none, and every type not listed gets the URI variation.
        switch (inputable) {
            case DECIMAL:
                inputType |= android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case EMAIL:
            case NUMBER:
            case IPV4:
                break;
            case PASSWORD:
                inputType |= android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            default:
                inputType |= android.text.InputType.TYPE_TEXT_VARIATION_URI;
                break;
        }
        return inputType;
    }

    @Override
    public Inputable getInputable() {
        return mInputable;
    }

    public boolean hasKeyboard() {
        return mHasKeyboard;
    }

    @Override
    public void onKeyboardClosed(int height) {
        // A closed keyboard also clears the Inputable's focus before reporting, and InputManager
        // then drops this method as the current one.
        mInputable.setFoсused(false);
        notifyStateChanged(false, height);
    }

    @Override
    public void onKeyboardOpened(int height) {
        // Opening only records and reports the state; focus on the Inputable is left as it is.
        notifyStateChanged(true, height);
    }

    public void setFocus(boolean withForce) {
        mInputable.setFoсused(true);
        // Without force, only the Inputable's focus flag changes and the keyboard is not asked to
        // show.
        if (withForce) {
            showInternal();
        }
    }

    public void clearFocus(boolean withHide) {
        mInputable.setFoсused(false);
        if (withHide) {
            hideInternal();
        }
    }

    @Override
    public void submit() {
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                mInputable.setSubmitted();
            }
        });
    }

    @Override
    public String getCurrentText() {
        return mInputable.getInputtedText();
    }

    @Override
    public int getImeActionType() {
        // 0 is returned only when there is no Inputable; search takes priority over done, and next
        // is the fallback.
        int inputType = 0;
        if (mInputable != null) {
            if (mInputable.forSearch()) {
                inputType = EditorInfo.IME_ACTION_SEARCH;
            } else if (mInputable.hideInputMethodOnSubmit()) {
                inputType = EditorInfo.IME_ACTION_DONE;
            } else {
                inputType = EditorInfo.IME_ACTION_NEXT;
            }
        }

        return inputType;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    private void showInternal() {
        if (mEditTextHelper != null) {
            // The flag is set as soon as a show is requested rather than waiting for
            // onKeyboardOpened; with a null helper neither the flag nor the keyboard changes.
            mHasKeyboard = true;
            mEditTextHelper.showKeyboard();
        }
    }

    private void hideInternal() {
        if (mEditTextHelper != null) {
            // Likewise the flag drops right when hiding is requested, before any onKeyboardClosed
            // callback arrives.
            mHasKeyboard = false;
            mEditTextHelper.hideKeyboard();
        }
    }
}
