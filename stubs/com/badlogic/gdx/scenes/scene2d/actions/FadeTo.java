// Stand-in for the FadeTo action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): alpha to a value.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

public class FadeTo extends AnimationAction {
	static final ActionPool<FadeTo> pool = new ActionPool<FadeTo>(4, 100) {
		protected FadeTo newObject() {
			return new FadeTo();
		}
	};

	protected float toAlpha, startAlpha, deltaAlpha;

	public static FadeTo $(float alpha, float duration) {
		FadeTo action = pool.obtain();
		action.toAlpha = Math.min(Math.max(alpha, 0), 1);
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	public void setTarget(Actor actor) {
		target = actor;
		startAlpha = actor.color.a;
		deltaAlpha = toAlpha - startAlpha;
		taken = 0;
		done = false;
	}

	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.color.a = done ? toAlpha : startAlpha + deltaAlpha * alpha;
	}

	public void finish() {
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		FadeTo action = $(toAlpha, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		return action;
	}
}
