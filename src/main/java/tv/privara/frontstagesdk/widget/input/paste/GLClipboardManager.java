package tv.privara.frontstagesdk.widget.input.paste;

import android.content.ClipData;
import android.content.ClipboardManager;

import tv.privara.frontstagesdk.TheApplication;

/**
 * Reads pastable text from the Android clipboard for the GL edit texts, and holds the shared
 * paste popup. The popup is built on first use and again after a language change, so its button
 * text follows the language.
 */
public final class GLClipboardManager {

    private static GLClipboardManager sInstance;

    private final ClipboardManager mClipboardManager;
    private PastePopup mPastePopup;

    private GLClipboardManager(ClipboardManager clipboardManager) {
        mClipboardManager = clipboardManager;
    }

    public static void init(ClipboardManager clipboardManager) {
        sInstance = new GLClipboardManager(clipboardManager);
    }

    public static GLClipboardManager getInstance() {
        return sInstance;
    }

    public PastePopup getPastePopup() {
        if (mPastePopup == null) {
            mPastePopup = new PastePopup();
        }
        return mPastePopup;
    }

    public void languageChanged() {
        if (mPastePopup != null && mPastePopup.isShowing()) {
            mPastePopup.dismiss();
        }
        mPastePopup = null;
    }

    /**
     * The text of the clipboard's first item, null when there is none; with digitsOnly, only
     * its digits.
     */
    public String getPastebleTextFromClipboard(boolean digitsOnly) {
        if (mClipboardManager == null || !mClipboardManager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = mClipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(TheApplication.getAppContext());
        if (text == null) {
            return null;
        }
        return digitsOnly ? text.toString().replaceAll("\\D", "") : text.toString();
    }

    public boolean clipboardHasPastableText() {
        String text = getPastebleTextFromClipboard(false);
        return text != null && !text.isEmpty();
    }
}
