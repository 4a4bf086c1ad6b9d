// Stand-in for the ClickHandler of the TV UI's libGDX fork: told when an actor it listens to is clicked.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ClickHandler {
	void click(Actor actor);
}
