// Stand-in for the Delay action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): waits, then runs
// the wrapped action.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Delay extends Action {
	static final ActionPool<Delay> pool = new ActionPool<Delay>(4, 100) {
		protected Delay newObject() {
			return new Delay();
		}
	};

	protected Action action;
	protected float duration, taken;

	public static Delay $(Action action, float duration) {
		Delay delay = pool.obtain();
		delay.action = action;
		delay.duration = duration;
		return delay;
	}

	public void setTarget(Actor actor) {
		action.setTarget(actor);
		taken = 0;
	}

	public Actor getTarget() {
		return action.getTarget();
	}

	public void act(float delta) {
		taken += delta;
		if (taken <= duration || action.isDone()) return;
		action.act(delta);
		if (action.isDone()) action.callActionCompletedListener();
	}

	public boolean isDone() {
		return taken > duration && action.isDone();
	}

	public void finish() {
		action.finish();
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		return $(action.copy(), duration);
	}
}
