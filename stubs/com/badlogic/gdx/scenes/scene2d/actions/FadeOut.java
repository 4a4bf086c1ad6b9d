// Stand-in for the FadeOut action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): alpha from 1 to 0.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

public class FadeOut extends AnimationAction {
	static final ActionPool<FadeOut> pool = new ActionPool<FadeOut>(4, 100) {
		protected FadeOut newObject() {
			return new FadeOut();
		}
	};

	public static FadeOut $(float duration) {
		FadeOut action = pool.obtain();
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	public void setTarget(Actor actor) {
		target = actor;
		target.color.a = 1;
		taken = 0;
		done = false;
	}

	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.color.a = done ? 0 : 1 - alpha;
	}

	public void finish() {
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		FadeOut action = $(duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		return action;
	}
}
