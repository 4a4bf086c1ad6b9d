// Stand-in for the input processor of the TV UI's libGDX fork, on gdx 0.9.9's InputProcessor: key
// downs carry Android's repeat count (read from the backend's raw key events) and mouse moves
// arrive as touchMoved.
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.IntArray;

public abstract class AndroidInputProcessor implements InputProcessor {
	/** Key code and repeat count of each raw key down not yet delivered, in order. */
	private final IntArray pending = new IntArray();

	public AndroidInputProcessor() {
		if (Gdx.input instanceof AndroidInput) {
			((AndroidInput) Gdx.input).addKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						synchronized (pending) {
							pending.add(keyCode);
							pending.add(event.getRepeatCount());
						}
					}
					return false;
				}
			});
		}
	}

	public abstract boolean keyDown(int keyCode, int repeatCount);

	public abstract boolean touchMoved(int x, int y);

	public final boolean keyDown(int keyCode) {
		int repeat = 0;
		synchronized (pending) {
			for (int i = 0; i < pending.size; i += 2) {
				if (pending.get(i) == keyCode) {
					repeat = pending.get(i + 1);
					for (int j = 0; j <= i + 1; j++)
						pending.removeIndex(0);
					break;
				}
			}
		}
		return keyDown(keyCode, repeat);
	}

	public final boolean mouseMoved(int x, int y) {
		return touchMoved(x, y);
	}
}
