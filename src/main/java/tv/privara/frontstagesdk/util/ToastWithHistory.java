/*
 * Shows a Toast whose text is the newest messages, oldest first, joined with newlines, and keeps
 * at most historySize of them. show() records the message, then updates the text of the existing
 * Toast or creates a new one, capturing its default placement and shrinking its text. A ToastTimer
 * created with this instance is replaced only when the new display would end later than the
 * current one. clear() empties the history and cancels both the timer and the Toast.
 */
package tv.privara.frontstagesdk.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public final class ToastWithHistory {
	public static final int
			COLOR_WARNING = Color.rgb(0xB9, 0xBB, 0x3E),
			COLOR_ERROR = Color.rgb(0xFF, 0x72, 0x6D),
			COLOR_SUCCESS = Color.rgb(0x2B, 0xBB, 0x3C);

	/**
	 * Oldest first; addToHistory keeps it at or below historySize.
	 */
	private final List<CharSequence> history = new LinkedList<CharSequence>();
	private int historySize;

	/**
	 * Wall-clock time in ms at which the current timer's display period ends.
	 */
	private long expiresAt;
	private CountDownTimer hideTimer;
	Toast toast;
	/**
	 * Captured from the first Toast so that Gravity.DEFAULT can restore its own placement.
	 */
	private int xOffset, yOffset;
	private int defaultGravity;
	private Gravity gravity = Gravity.DEFAULT;
	
	private long
			duration = 5000L,
			longDuration = 10000L,
			shortDuration = 5000L;
	
	public enum Gravity {
		DEFAULT,
		BOTTOM_RIGHT,
		BOTTOM_LEFT
	}

	public ToastWithHistory() {
		this(8);
	}

	public ToastWithHistory(int historySize) {
		setHistorySize(historySize);
	}

	private void addToHistory(CharSequence text) {
		// Evicts oldest entries until there is room. For example, after historySize drops from 8
		// to 3 with 8 entries, the next add removes 6 and leaves 3.
		while (!history.isEmpty() && history.size() >= historySize) {
			history.remove(0);
		}
		history.add(text);
	}

	/**
	 * builds text for showing
	 * @return history records
	 * */
	private CharSequence buildHistoryText() {
		final int size = history.size();
		if (size == 0)
			return null;
		else if (size == 1)
			return history.get(0);
		else {
			// Interleaves separators: 3 entries give [h0, "\n", h1, "\n", h2], and the loop exits
			// with i = size-1, whose slot is the last one.
			final int len = size * 2 - 1;
			final CharSequence[] texts = new CharSequence[len];
			int i = -1;
			while (++i < size - 1) {
				final int pos = i * 2;
				texts[pos + 1] = "\n";
				texts[pos] = history.get(i);
			}
			texts[i * 2] = history.get(i);
			return TextUtils.concat(texts);
		}
	}

	public void clear() {
		history.clear();

		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}

		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	public void setHistorySize(int historySize) {
		// Non-positive sizes are ignored; a smaller size takes effect at the next addToHistory.
		if (historySize > 0) {
			this.historySize = historySize;
		}
	}

	/**
	 * @param duration ms
	 */
	public void show(Context context, CharSequence text, long duration) {
		addToHistory(text);
		text = buildHistoryText();
		// The message is recorded even when the composed text is empty, for example a single empty
		// entry; nothing is shown then.
		if (!TextUtils.isEmpty(text)) {
			if (toast != null) {
				// If updating the reused Toast fails, it is dropped and a new one is created
				// below.
				try {
					toast.setText(text);
					applyGravity();
				}
				catch (Exception e) {
					toast.cancel();
					toast = null;
				}
			}
			if (toast == null) {
				toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
				xOffset = toast.getXOffset();
				yOffset = toast.getYOffset();
				defaultGravity = toast.getGravity();

				applyGravity();
				shrinkText();
			}

			toast.show();

			final long displayTime = System.currentTimeMillis() + duration;
			// Only a longer-lasting request replaces the timer. For example, 10000 ms at t=0
			// followed by 5000 ms at t=3000 ends at 8000 < 10000, so the first timer keeps
			// running.
			if (hideTimer == null || expiresAt < displayTime) {
				if (hideTimer != null) // recreate
					hideTimer.cancel();

				hideTimer = new ToastTimer(this, duration, 1000L);
				hideTimer.start();
				expiresAt = displayTime;
			}
		}
	}

	public void setGravity(Gravity gravity) {
		// Null or an unchanged value is ignored. Before the first Toast exists this only stores
		// the value, which is applied when show() creates one.
		if (gravity != null && this.gravity != gravity) {
			this.gravity = gravity;
			applyGravity();
		}
	}

	public void shrinkText() {
		if (toast != null) {
			try {
				// Assumes the Toast view is a ViewGroup whose first child is the TextView; any
				// failure leaves the text size unchanged. It runs only when a Toast is created, so
				// reused toasts are not shrunk again.
				final ViewGroup view = (ViewGroup) toast.getView();
				final TextView text = (TextView) view.getChildAt(0);
				final float factor = 0.75f;
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
			}
			catch (Exception e) {
			}
		}
	}

	public void applyGravity() {
		if (toast != null) {
			try {
				if (gravity == Gravity.DEFAULT) {
					// Corner placements use zero offsets, while DEFAULT restores the captured
					// gravity and offsets.
					toast.setGravity(defaultGravity, xOffset, yOffset);
				}
				else {
					int value = 0;
					if (gravity == Gravity.BOTTOM_RIGHT)
						value = android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
					else if (gravity == Gravity.BOTTOM_LEFT)
						value = android.view.Gravity.BOTTOM | android.view.Gravity.LEFT;
					else
						return;
					toast.setGravity(value, 0, 0);
				}
			}
			catch (Exception e) {
			}
		}
	}
}
