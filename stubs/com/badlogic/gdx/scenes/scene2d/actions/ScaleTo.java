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

	protected float toScaleX, toScaleY, startScaleX, startScaleY;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		ScaleTo action = pool.obtain();
		action.toScaleX = scaleX;
		action.toScaleY = scaleY;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	public void setTarget(Actor actor) {
		target = actor;
		startScaleX = actor.scaleX;
		startScaleY = actor.scaleY;
		taken = 0;
		done = false;
	}

	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.scaleX = done ? toScaleX : startScaleX + (toScaleX - startScaleX) * alpha;
		target.scaleY = done ? toScaleY : startScaleY + (toScaleY - startScaleY) * alpha;
	}

	public void finish() {
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		ScaleTo action = $(toScaleX, toScaleY, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		return action;
	}
}
