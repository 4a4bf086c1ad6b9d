// Stand-in for the Action of the TV UI's libGDX fork (old pre-0.9.6 scene2d): acts on a target actor
// until done, then its completion listener is called once.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
	protected OnActionCompleted listener;

	public abstract void setTarget(Actor actor);

	public abstract Actor getTarget();

	public abstract void act(float delta);

	public abstract boolean isDone();

	public abstract Action copy();

	/** Called when the action leaves its actor; pooled actions go back to their pool here. */
	public void finish() {
	}

	public Action setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
		return this;
	}

	public OnActionCompleted getCompletionListener() {
		return listener;
	}

	public void callActionCompletedListener() {
		OnActionCompleted l = listener;
		listener = null;
		if (l != null) l.completed(this);
	}

	public void reset() {
		listener = null;
	}
}
