// Stand-in for the Sequence action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): runs its
// actions one after another.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class Sequence extends Action {
	static final ActionPool<Sequence> pool = new ActionPool<Sequence>(4, 100) {
		protected Sequence newObject() {
			return new Sequence();
		}
	};

	protected final ArrayList<Action> actions = new ArrayList<Action>();
	protected int current;
	protected Actor target;

	public static Sequence $(Action... actions) {
		Sequence sequence = pool.obtain();
		sequence.actions.clear();
		for (Action action : actions)
			sequence.actions.add(action);
		return sequence;
	}

	public void setTarget(Actor actor) {
		target = actor;
		current = 0;
		if (!actions.isEmpty()) actions.get(0).setTarget(actor);
	}

	public Actor getTarget() {
		return target;
	}

	public void act(float delta) {
		if (current >= actions.size()) return;
		Action action = actions.get(current);
		action.act(delta);
		if (action.isDone()) {
			action.callActionCompletedListener();
			current++;
			if (current < actions.size()) actions.get(current).setTarget(target);
		}
	}

	public boolean isDone() {
		return current >= actions.size();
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
