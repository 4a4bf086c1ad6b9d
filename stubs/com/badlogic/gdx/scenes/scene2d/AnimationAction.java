// Stand-in for AnimationAction of the TV UI's libGDX fork (old pre-0.9.6 scene2d): a timed action
// whose progress goes from 0 to 1 over its duration, through an optional interpolator.
package com.badlogic.gdx.scenes.scene2d;

public abstract class AnimationAction extends Action {
	protected float duration, invDuration, taken;
	protected Actor target;
	protected boolean done;
	protected Interpolator interpolator;

	public AnimationAction setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	public float getDuration() {
		return duration;
	}

	public boolean isDone() {
		return done;
	}

	public Actor getTarget() {
		return target;
	}

	public void finish() {
		super.finish();
		if (interpolator != null) interpolator.finished();
		interpolator = null;
	}

	/** Adds delta to the time taken and returns the progress (interpolated); at the end sets done and returns 1. */
	protected float createInterpolatedAlpha(float delta) {
		taken += delta;
		if (taken >= duration) {
			taken = duration;
			done = true;
			return 1;
		}
		float alpha = taken * invDuration;
		return interpolator == null ? alpha : interpolator.getInterpolation(alpha);
	}
}
