// Stand-in for the ScaleTo action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): scale to a target value.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

public class ScaleTo extends AnimationAction {
	static final ActionPool<ScaleTo> pool = new ActionPool<ScaleTo>(4, 100) {
		protected ScaleTo newObject() {
			return new ScaleTo();
		}
	};

	protected float to1, to2, start1, start2;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		ScaleTo action = pool.obtain();
		action.to1 = scaleX;
		action.to2 = scaleY;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	public void setTarget(Actor actor) {
		target = actor;
		start1 = actor.scaleX;
		start2 = actor.scaleY;
		taken = 0;
		done = false;
	}

	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.scaleX = done ? to1 : start1 + (to1 - start1) * alpha;
		target.scaleY = done ? to2 : start2 + (to2 - start2) * alpha;
	}

	public void finish() {
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		ScaleTo action = $(to1, to2, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		return action;
	}
}
