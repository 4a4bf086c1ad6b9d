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

	protected float to1, to2, start1, start2;

	public static MoveTo $(float x, float y, float duration) {
		MoveTo action = pool.obtain();
		action.to1 = x;
		action.to2 = y;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	public void setTarget(Actor actor) {
		target = actor;
		start1 = actor.x;
		start2 = actor.y;
		taken = 0;
		done = false;
	}

	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.x = done ? to1 : start1 + (to1 - start1) * alpha;
		target.y = done ? to2 : start2 + (to2 - start2) * alpha;
	}

	public void finish() {
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		MoveTo action = $(to1, to2, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		return action;
	}
}
