// Stand-in for the MoveTo action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): position to a target value.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

public class MoveTo extends AnimationAction {
	static final ActionPool<MoveTo> pool = new ActionPool<MoveTo>(4, 100) {
		protected MoveTo newObject() {
			return new MoveTo();
		}
	};

	protected float toX, toY, startX, startY;

	public static MoveTo $(float x, float y, float duration) {
		MoveTo action = pool.obtain();
		action.toX = x;
		action.toY = y;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	public void setTarget(Actor actor) {
		target = actor;
		startX = actor.x;
		startY = actor.y;
		taken = 0;
		done = false;
	}

	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.x = done ? toX : startX + (toX - startX) * alpha;
		target.y = done ? toY : startY + (toY - startY) * alpha;
	}

	public void finish() {
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		MoveTo action = $(toX, toY, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		return action;
	}
}
