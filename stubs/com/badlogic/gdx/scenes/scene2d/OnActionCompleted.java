// Stand-in for OnActionCompleted of the TV UI's libGDX fork (old pre-0.9.6 scene2d).
package com.badlogic.gdx.scenes.scene2d;

public interface OnActionCompleted {
	void completed(Action action);
}
