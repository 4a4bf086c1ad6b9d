// Stand-in for the key-code helper of the TV UI's libGDX fork (Android backend): which Android key
// codes count as OK, back, arrows, digits, media and other remote-control keys.
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;

public final class AndroidKeys {
	private AndroidKeys() {
	}

	public static boolean isOkKey(int k) {
		return k == KeyEvent.KEYCODE_DPAD_CENTER || k == KeyEvent.KEYCODE_ENTER || k == KeyEvent.KEYCODE_NUMPAD_ENTER
				|| k == KeyEvent.KEYCODE_BUTTON_A;
	}

	public static boolean isBackKey(int k) {
		return k == KeyEvent.KEYCODE_BACK || k == KeyEvent.KEYCODE_ESCAPE || k == KeyEvent.KEYCODE_BUTTON_B;
	}

	public static boolean isUpKey(int k) {
		return k == KeyEvent.KEYCODE_DPAD_UP || k == KeyEvent.KEYCODE_CHANNEL_UP || k == KeyEvent.KEYCODE_PAGE_UP;
	}

	public static boolean isDownKey(int k) {
		return k == KeyEvent.KEYCODE_DPAD_DOWN || k == KeyEvent.KEYCODE_CHANNEL_DOWN || k == KeyEvent.KEYCODE_PAGE_DOWN;
	}

	public static boolean isUpDownKey(int k) {
		return isUpKey(k) || isDownKey(k);
	}

	public static boolean isVerticalKey(int k) {
		return k == KeyEvent.KEYCODE_DPAD_UP || k == KeyEvent.KEYCODE_DPAD_DOWN;
	}

	public static boolean isHorizontalKey(int k) {
		return k == KeyEvent.KEYCODE_DPAD_LEFT || k == KeyEvent.KEYCODE_DPAD_RIGHT;
	}

	public static boolean isArrowKey(int k) {
		return isVerticalKey(k) || isHorizontalKey(k);
	}

	public static boolean isNavigationKey(int k) {
		return isArrowKey(k) || isOkKey(k);
	}

	public static boolean isChannelKey(int k) {
		return k == KeyEvent.KEYCODE_CHANNEL_UP || k == KeyEvent.KEYCODE_CHANNEL_DOWN
				|| k == KeyEvent.KEYCODE_PAGE_UP || k == KeyEvent.KEYCODE_PAGE_DOWN;
	}

	public static boolean isDigitKey(int k) {
		return (k >= KeyEvent.KEYCODE_0 && k <= KeyEvent.KEYCODE_9)
				|| (k >= KeyEvent.KEYCODE_NUMPAD_0 && k <= KeyEvent.KEYCODE_NUMPAD_9);
	}

	/** The digit of a digit key, or -1. */
	public static int toDigit(int k) {
		if (k >= KeyEvent.KEYCODE_0 && k <= KeyEvent.KEYCODE_9) return k - KeyEvent.KEYCODE_0;
		if (k >= KeyEvent.KEYCODE_NUMPAD_0 && k <= KeyEvent.KEYCODE_NUMPAD_9) return k - KeyEvent.KEYCODE_NUMPAD_0;
		return -1;
	}

	public static boolean isDeleteKey(int k) {
		return k == KeyEvent.KEYCODE_DEL || k == KeyEvent.KEYCODE_FORWARD_DEL;
	}

	public static boolean isMenuKey(int k) {
		return k == KeyEvent.KEYCODE_MENU || k == KeyEvent.KEYCODE_SETTINGS;
	}

	public static boolean isHubKey(int k) {
		return k == KeyEvent.KEYCODE_BOOKMARK || k == KeyEvent.KEYCODE_ALL_APPS;
	}

	public static boolean isGuideKey(int k) {
		return k == KeyEvent.KEYCODE_GUIDE;
	}

	public static boolean isInfoKey(int k) {
		return k == KeyEvent.KEYCODE_INFO;
	}

	public static boolean isPlayKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_PLAY;
	}

	public static boolean isPauseKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_PAUSE;
	}

	public static boolean isPlayPauseKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
	}

	public static boolean isTogglePlaybackKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || k == KeyEvent.KEYCODE_HEADSETHOOK;
	}

	public static boolean isStopKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_STOP;
	}

	public static boolean isRewindKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_REWIND;
	}

	public static boolean isForwardKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
	}

	public static boolean isRecordKey(int k) {
		return k == KeyEvent.KEYCODE_MEDIA_RECORD;
	}

	public static boolean isAspectKey(int k) {
		return k == KeyEvent.KEYCODE_TV_ZOOM_MODE;
	}

	/** Keys handled as playback keys: play, pause, toggle and aspect. */
	public static boolean isPlaybackKey(int k) {
		return isPlayKey(k) || isPauseKey(k) || isTogglePlaybackKey(k) || isAspectKey(k);
	}

	/**
	 * Whether a key-down is the key's first, not one repeated while it is held (repeat count 0): the callers take the
	 * held key as the long press (long BACK to the video, long OK) and a first press as the plain one.
	 */
	public static boolean isFirstPress(int repeatCount) {
		return repeatCount == 0;
	}
}
