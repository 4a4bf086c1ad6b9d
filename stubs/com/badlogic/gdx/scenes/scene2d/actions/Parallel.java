// Stand-in for the Parallel action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): runs its actions
// together; done when all are.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class Parallel extends Action {
	static final ActionPool<Parallel> pool = new ActionPool<Parallel>(4, 100) {
		protected Parallel newObject() {
			return new Parallel();
		}
	};

	protected final ArrayList<Action> actions = new ArrayList<Action>();
	protected boolean[] finished;
	protected Actor target;

	public static Parallel $(Action... actions) {
		Parallel parallel = pool.obtain();
		parallel.actions.clear();
		for (Action action : actions)
			parallel.actions.add(action);
		parallel.finished = new boolean[actions.length];
		return parallel;
	}

	public void setTarget(Actor actor) {
		target = actor;
		for (int i = 0; i < actions.size(); i++) {
			actions.get(i).setTarget(actor);
			finished[i] = false;
		}
	}

	public Actor getTarget() {
		return target;
	}

	public void act(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			if (finished[i]) continue;
			Action action = actions.get(i);
			action.act(delta);
			if (action.isDone()) {
				finished[i] = true;
				action.callActionCompletedListener();
			}
		}
	}

	public boolean isDone() {
		for (boolean f : finished)
			if (!f) return false;
		return true;
	}

	public void finish() {
		for (Action action : actions)
			action.finish();
		actions.clear();
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		Action[] copies = new Action[actions.size()];
		for (int i = 0; i < copies.length; i++)
			copies[i] = actions.get(i).copy();
		return $(copies);
	}
}
